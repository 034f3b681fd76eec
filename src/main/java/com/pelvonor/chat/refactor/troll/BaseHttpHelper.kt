package com.pelvonor.chat.refactor.troll

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Holds the base OkHttp client; the service clients are derived from it with newBuilder().
 */
class BaseHttpHelper private constructor() {

    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()

    companion object {
        private val helper by lazy { BaseHttpHelper() }

        @JvmStatic
        fun getInstance(): BaseHttpHelper = helper
    }
}
