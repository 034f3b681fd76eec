package com.pelvonor.chat.refactor.troll.util

import com.google.gson.JsonParser
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.manager.PreferenceManager
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

/**
 * What every Retrofit request carries: the common params and the sign over its params.
 */
object HeaderInjectHelper {

    /**
     * Turns a request's params, its path and whether they travel in a POST body into the text to
     * send (NativeUtil.encryptionMap). Unset, requests go out unsigned.
     */
    var httpSign: ((HashMap<String, String>, String, Boolean) -> String)? = null

    /**
     * The logged-in user and the build, added to every request that does not set them itself.
     */
    fun commonParams(): Map<String, String> = linkedMapOf(
        "uid" to PreferenceManager.getInstance().userId.toString(),
        "token" to PreferenceManager.getInstance().userToken,
        "channel" to RefactorLibrary.getChannel(),
        "version" to RefactorLibrary.getVersionName()
    )

    /**
     * True when the params travel in the body: a form or JSON POST. Otherwise they are the query.
     */
    fun inBody(request: Request): Boolean {
        val body = request.body
        return body is FormBody || body?.contentType()?.subtype == "json"
    }

    fun params(request: Request): HashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        val body = request.body
        if (body is FormBody) {
            for (i in 0 until body.size) map[body.name(i)] = body.value(i)
        } else if (inBody(request)) {
            val text = Buffer().also { body!!.writeTo(it) }.readUtf8()
            for ((key, value) in JsonParser.parseString(text).asJsonObject.entrySet()) {
                map[key] = if (value.isJsonNull) "" else if (value.isJsonPrimitive) value.asString else value.toString()
            }
        } else {
            val url = request.url
            for (i in 0 until url.querySize) map[url.queryParameterName(i)] = url.queryParameterValue(i) ?: ""
        }
        return map
    }

    /**
     * The request with its params replaced by the encoded text; body params go as a form.
     */
    fun withParams(request: Request, encoded: String): Request = if (inBody(request)) {
        request.newBuilder().post(encoded.toRequestBody("application/x-www-form-urlencoded".toMediaType())).build()
    } else {
        request.newBuilder().url(request.url.newBuilder().encodedQuery(encoded.ifEmpty { null }).build()).build()
    }
}
