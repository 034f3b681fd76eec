/*
 * Wraps each OkHttp call to time it, log the outcome through HttpRequestLogHelper, and turn
 * failures into exceptions. The request goes down the chain, and a thrown exception is reported
 * and rethrown. Any status other than 200 becomes BlockedServerException, while a 200 body is read
 * in full, decoded and parsed as JSON. When ResponseUtil.shouldBlockResponse flags the parsed
 * body, an ApiException carrying the server's message and code is thrown; otherwise the response
 * is rebuilt around the buffered bytes.
 */
package com.pelvonor.chat.refactor.troll.intercepter

import com.pelvonor.chat.refactor.net.uploadlog.HttpRequestLogHelper
import com.pelvonor.chat.refactor.troll.DtMonitorUtil
import com.pelvonor.chat.refactor.troll.NetExceptionCodeUtil
import com.pelvonor.chat.refactor.troll.exception.ApiException
import com.pelvonor.chat.refactor.troll.exception.BlockedServerException
import com.pelvonor.chat.refactor.troll.util.ResponseUtil
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class OkMonitorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return MonitorHandle(chain)
    }

    fun MonitorHandle(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // time is the wall-clock start passed to every log call, while t1 and t2 come from
        // nanoTime and are used only for the duration.
        val time = System.currentTimeMillis()
        val t1 = System.nanoTime() //请求发起的时间
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            // Hands getExceptionCode to AsyncTaskUtil, then logs the error with the elapsed time
            // and rethrows the original exception unchanged.
            AsyncTaskUtil.executeMainIntensiveTask({  NetExceptionCodeUtil.getExceptionCode(e) })
            HttpRequestLogHelper.onError(time,request.url.toString(), TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1),e)
            throw e
        }
        val t2 = System.nanoTime() //收到响应的时间
        // toMillis truncates, so 1,999,999 ns of elapsed time is logged as 1 ms.
        val cost = TimeUnit.NANOSECONDS.toMillis(t2 - t1)
        val code = response.code
        // Any status but exactly 200 takes the server-error branch, so a 201 becomes
        // BlockedServerException("Server error:201").
        val isBadCert = code != 200
        var debugInfo: String? = null
        val responseBody = response.body
        // bytes() reads the whole body and consumes it, which is why a new body is built from data
        // before returning.
        val data = responseBody?.bytes()
        data?.let {
            val body = responseBody!!.contentType()
            // Decoding falls back to UTF-8 when the content type names no charset, and the
            // Content-Encoding header value is passed along as well.
            debugInfo = DtMonitorUtil.getBodyStr(it,body?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8"), response.header("Content-Encoding"))
        }
        val result = DtMonitorUtil.parseJson(debugInfo)
        if (!isBadCert) {
            HttpRequestLogHelper.onResponse(time,request.url.toString(),cost,debugInfo ?: "")
            // shouldBlockResponse returns true for a null result and false for any non-object
            // JSON, so asJsonObject below is only reached for a JSON object.
            if (ResponseUtil.shouldBlockResponse(result)) {
                var errMsg = ""
                // This String code shadows the Int HTTP status. err_code takes precedence over
                // code and err_msg over message, and non-primitive values leave the empty
                // defaults.
                var code = ""
                if (result!= null) {
                    if (result!!.asJsonObject.has("err_msg")) {
                        result!!.asJsonObject.get("err_msg").let {
                            if (it.isJsonPrimitive) {
                                errMsg = it.asString
                            }
                        }
                    } else {
                        result!!.asJsonObject.get("message")?.let {
                            if (it.isJsonPrimitive) {
                                errMsg = it.asString
                            }
                        }
                    }
                    if (result!!.asJsonObject.has("err_code")) {
                        result!!.asJsonObject.get("err_code").let {
                            if (it.isJsonPrimitive) {
                                code = it.asString
                            }
                        }
                    } else {
                        result!!.asJsonObject.get("code")?.let {
                            if (it.isJsonPrimitive) {
                                code = it.asString
                            }
                        }
                    }

                    val exception = ApiException(code, errMsg,debugInfo)
                    HttpRequestLogHelper.onError(time,request.url.toString(),cost, exception)

                    throw exception
                } else {
                    // A null parse result is reported with code "0" and the message "Response
                    // Empty".
                    val exception = ApiException("0", "Response Empty",debugInfo)
                    HttpRequestLogHelper.onError(time,request.url.toString(),cost, exception)

                    throw exception
                }
            }

            val newResponse = response.newBuilder()
            // Rewraps the buffered bytes with the original content type, since the original body
            // was consumed above.
            val responseBody = ResponseBody.create(response.body?.contentType(), data!!)

            return newResponse.body(responseBody).build()
        } else {

            // 拦截到服务器错误，记录并抛出异常
            val exception = BlockedServerException("Server error:$code")
            HttpRequestLogHelper.onError(time,request.url.toString(),cost, exception)

            throw exception
        }
    }
}
