/*
 * Replaces a request's params with the text that the sign hook produces, or passes the request on
 * untouched when no hook is set.
 */
package com.pelvonor.chat.refactor.troll.intercepter

import com.pelvonor.chat.refactor.troll.util.HeaderInjectHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs the request's params with HeaderInjectHelper.httpSign, keyed by the path.
 */
class BTHeaderParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val sign = HeaderInjectHelper.httpSign ?: return chain.proceed(request)
        // The path loses its leading slash, so /user/info is passed to the hook as user/info.
        val encoded = sign(HeaderInjectHelper.params(request), request.url.encodedPath.removePrefix("/"), HeaderInjectHelper.inBody(request))
        return chain.proceed(HeaderInjectHelper.withParams(request, encoded))
    }
}
