package com.pelvonor.chat.refactor.troll.singleton

import com.google.gson.GsonBuilder
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.troll.BaseHttpHelper
import com.pelvonor.chat.refactor.util.RawStringJsonAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit on Apis.apiHost, built on first use and again when the host has changed. Strings
 * are read with RawStringJsonAdapter, so a String field holding an object keeps it as JSON text.
 */
object RetrofitSingleton {
    private var retrofit: Retrofit? = null

    val instance: Retrofit?
        @Synchronized get() {
            val host = Apis.apiHost
            if (retrofit?.baseUrl()?.toString() != host) {
                val client = (OkHttpClientSingleton.apiOkHttpProvider ?: OkHttpClientSingleton.defaultOkHttpProvider)?.get()
                    ?: BaseHttpHelper.getInstance().okHttpClient
                val gson = GsonBuilder().registerTypeAdapter(String::class.java, RawStringJsonAdapter()).create()
                retrofit = Retrofit.Builder().baseUrl(host).client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
            }
            return retrofit
        }

    /**
     * Every service shares the one Retrofit.
     */
    fun getInstance(serviceClass: Class<*>): Retrofit? = instance
}
