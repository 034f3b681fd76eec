package com.pelvonor.chat.refactor.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether a network is connected. init must run first; before it this answers false.
 */
object ConnectivityUtil {
    private var connectivityManager: ConnectivityManager? = null

    fun init(context: Context) {
        connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @Suppress("DEPRECATION")
    fun isAvailable(): Boolean = connectivityManager?.activeNetworkInfo?.isConnected == true
}
