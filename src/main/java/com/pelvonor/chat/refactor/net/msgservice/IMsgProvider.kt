package com.pelvonor.chat.refactor.net.msgservice

import com.pelvonor.chat.refactor.net.msgservice.mqtt.MqttStateAskBean

/**
 * The message channel MsgService owns: connected while a user is logged in, it subscribes topics,
 * sends state reports and tells its listener about messages and connection changes.
 */
interface IMsgProvider {

    fun setListener(listener: Listener)

    fun subscribe(vararg topics: String)

    fun unSubscribe(vararg topics: String)

    fun onUserLoginStatusChanged(login: Boolean)

    fun onAppBackgroundStatusChanged(background: Boolean)

    /**
     * heartBeatMillis is the server time of the last heartbeat answer, timeoutMillis how long the
     * connection may stay silent.
     */
    fun updateHeartBeatMillis(heartBeatMillis: Long, timeoutMillis: Long)

    fun sendMessage(message: MqttStateAskBean)

    /**
     * Called on the provider's own threads.
     */
    interface Listener {

        fun onConnected()

        fun onDisconnected()

        fun onError(tr: Throwable)

        fun onMsgAvailable(topic: String, msg: String)
    }
}
