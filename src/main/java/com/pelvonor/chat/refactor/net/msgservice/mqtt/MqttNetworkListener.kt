package com.pelvonor.chat.refactor.net.msgservice.mqtt

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.pelvonor.chat.refactor.RefactorLibrary
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Watches the default network for the MQTT connection and the views that show it. Listeners run on
 * the connectivity callback thread: true when a network comes up, false when one is lost.
 */
class MqttNetworkListener private constructor(context: Context) {

    companion object {
        private var instance: MqttNetworkListener? = null

        @JvmStatic
        @Synchronized
        fun get(): MqttNetworkListener {
            if (instance == null) instance = MqttNetworkListener(RefactorLibrary.getApplication())
            return instance!!
        }
    }

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val listeners = CopyOnWriteArraySet<(Boolean) -> Unit>()

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                listeners.forEach { it(true) }
            }

            override fun onLost(network: Network) {
                listeners.forEach { it(false) }
            }
        })
    }

    fun hasNetwork(): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun addNetworkChangedListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun removeNetworkChangedListener(listener: (Boolean) -> Unit) {
        listeners.remove(listener)
    }
}
