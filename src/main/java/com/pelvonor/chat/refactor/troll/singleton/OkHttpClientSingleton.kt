package com.pelvonor.chat.refactor.troll.singleton

import okhttp3.OkHttpClient

/**
 * Where the clients come from; set by OkHttpClientSingletonService.init.
 */
object OkHttpClientSingleton {
    var defaultOkHttpProvider: LazySingletonProvider<OkHttpClient>? = null
    var apiOkHttpProvider: LazySingletonProvider<OkHttpClient>? = null
}
