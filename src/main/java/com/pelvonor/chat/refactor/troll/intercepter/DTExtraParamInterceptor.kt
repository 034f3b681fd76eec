/*
 * Fills in the common params a request lacks, then rewrites its query or body with the merged set.
 */
package com.pelvonor.chat.refactor.troll.intercepter

import com.pelvonor.chat.refactor.troll.util.HeaderInjectHelper
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common params (HeaderInjectHelper.commonParams) the request does not carry yet.
 */
class DTExtraParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val params = HeaderInjectHelper.params(request)
        // putIfAbsent keeps a value the request already set, e.g. its own uid.
        for ((key, value) in HeaderInjectHelper.commonParams()) params.putIfAbsent(key, value)
        // Keys and values are URL-encoded here, so a space becomes +.
        val encoded = params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        return chain.proceed(HeaderInjectHelper.withParams(request, encoded))
    }
}
