/*
 * Supplies the OkHttpClient used for both default and API calls. A LazySingletonProvider creates
 * it from BaseHttpHelper's client, keeping that client's settings and adding four application
 * interceptors. init points both OkHttpClientSingleton slots at that one provider.
 */
package com.pelvonor.chat.refactor.troll.service

import com.pelvonor.chat.refactor.troll.BaseHttpHelper
import com.pelvonor.chat.refactor.troll.intercepter.BTHeaderParamInterceptor
import com.pelvonor.chat.refactor.troll.intercepter.DTExtraParamInterceptor
import com.pelvonor.chat.refactor.troll.intercepter.OkMonitorInterceptor
import com.pelvonor.chat.refactor.troll.singleton.LazySingletonProvider
import com.pelvonor.chat.refactor.troll.singleton.OkHttpClientSingleton
import com.pelvonor.chat.refactor.troll.util.HttpLogger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpClientSingletonService {
    companion object {
        private val defaultOkHttpProvider = object : LazySingletonProvider<OkHttpClient>() {
            override fun createInstance(): OkHttpClient {
                val logging = HttpLoggingInterceptor(HttpLogger()).apply {
                    // BODY level logs headers and full bodies, and every line passes through
                    // HttpLogger.
                    level = HttpLoggingInterceptor.Level.BODY
                }
                // Interceptors run in the order added. DTExtraParamInterceptor runs first, and
                // OkMonitorInterceptor's timing and exceptions also cover the logging and
                // BTHeaderParamInterceptor stages.
                return BaseHttpHelper.getInstance().okHttpClient.newBuilder()
                    .addInterceptor(DTExtraParamInterceptor()).addInterceptor(OkMonitorInterceptor())
                    .addInterceptor(logging).addInterceptor(BTHeaderParamInterceptor()).build()
            }
        }

        fun init() {
            OkHttpClientSingleton.defaultOkHttpProvider = defaultOkHttpProvider
            // Both slots receive the same provider object, so default and API calls share whatever
            // client it yields.
            OkHttpClientSingleton.apiOkHttpProvider = defaultOkHttpProvider
        }
    }
}
