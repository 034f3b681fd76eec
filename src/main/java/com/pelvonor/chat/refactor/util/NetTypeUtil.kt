package com.pelvonor.chat.refactor.util

import android.content.Context
import android.net.ConnectivityManager
import com.pelvonor.chat.refactor.RefactorLibrary

object NetTypeUtil {

    /**
     * The connected network's type in lower case ("wifi", "mobile"), or "none".
     */
    @Suppress("DEPRECATION")
    fun getNetworkState(): String {
        val manager = RefactorLibrary.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.takeIf { it.isConnected }?.typeName?.lowercase() ?: "none"
    }
}
