// Stand-in for com.jiandanlangman.requester.Requester and its top-level post / get (Requester HTTP
// library, not served by any registry). Sends through OkHttp, parses with gson and answers on the
// main thread.
package com.jiandanlangman.requester

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

object Requester {

    /** Prefixed to every path that is not a full http(s) URL. */
    var baseUrl = ""

    /**
     * Turns the params, the path and whether the call is a POST into the query string (GET) or
     * form body (POST) to send. Unset, the params are sent form-encoded as they are.
     */
    var sign: ((HashMap<String, String>, String, Boolean) -> String)? = null

    /** Runs on every request just before it is sent, e.g. to add common params and headers. */
    var onRequest: ((Request) -> Unit)? = null

    /** Runs on the main thread for every answer, before the request's own callback. */
    var onResponse: ((Request, Response<*>) -> Unit)? = null

    private val client = OkHttpClient()
    private val gson = Gson()
    private val calls = ConcurrentHashMap<Call, Any>()

    fun post(path: String, tag: Any) = Request(true, path, tag)

    fun get(path: String, tag: Any) = Request(false, path, tag)

    /** Drops every request sent with this tag; their callbacks do not run. */
    fun cancelAll(tag: Any) {
        for ((call, callTag) in calls) {
            if (callTag == tag) {
                call.cancel()
                calls.remove(call)
            }
        }
    }

    internal fun <T : Any> send(request: Request, clazz: Class<T>, callback: ((Response<T>) -> Unit)?) {
        onRequest?.invoke(request)
        val path = request.path
        var url = if (path.startsWith("http://") || path.startsWith("https://")) path
        else baseUrl.trimEnd('/') + "/" + path.trimStart('/')
        val encoded = sign?.invoke(HashMap(request.params), path, request.isPost)
            ?: request.params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        val builder = okhttp3.Request.Builder()
        if (request.isPost) {
            builder.post(encoded.toRequestBody("application/x-www-form-urlencoded".toMediaType()))
        } else if (encoded.isNotEmpty()) {
            url += (if (url.contains('?')) "&" else "?") + encoded
        }
        request.headers.forEach { (key, value) -> builder.header(key, value) }
        val call = client.newCall(builder.url(url).tag(request.tag).build())
        calls[call] = request.tag
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(call, request, Response(ErrorCode.NETWORK_ERROR, "", e, empty(clazz)), callback)
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val body = response.use { it.body?.string() ?: "" }
                val parsed = try {
                    gson.fromJson(body, clazz)
                } catch (e: Exception) {
                    null
                }
                val json = try {
                    JSONObject(body)
                } catch (e: Exception) {
                    null
                }
                val errorCode = when {
                    !response.isSuccessful -> ErrorCode.NETWORK_ERROR
                    json == null || parsed == null -> ErrorCode.PARSE_DATA_ERROR
                    json.has("status") && json.optString("status") != "ok" -> ErrorCode.CUSTOM_ERROR
                    else -> ErrorCode.NO_ERROR
                }
                deliver(call, request, Response(errorCode, body, null, parsed ?: empty(clazz)), callback)
            }
        })
    }

    /** An instance with every field unset, for answers that could not be parsed. */
    private fun <T : Any> empty(clazz: Class<T>): T = gson.fromJson("{}", clazz)

    private fun <T> deliver(call: Call, request: Request, response: Response<T>, callback: ((Response<T>) -> Unit)?) {
        Handler(Looper.getMainLooper()).post {
            if (calls.remove(call) != null && !call.isCanceled()) {
                onResponse?.invoke(request, response)
                callback?.invoke(response)
            }
        }
    }
}

/** post(tag, path): the same as Requester.post(path, tag). */
fun post(tag: Any, path: String) = Requester.post(path, tag)

fun get(tag: Any, path: String) = Requester.get(path, tag)

/** Sends with the receiver as the tag, so Requester.cancelAll(receiver) drops it. */
@JvmName("postTagged")
fun Any.post(path: String) = Requester.post(path, this)

@JvmName("getTagged")
fun Any.get(path: String) = Requester.get(path, this)
