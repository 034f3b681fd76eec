/*
 * Callback contract for message-provider text, with or without a topic, plus connection changes.
 */
package com.pelvonor.chat.refactor.net.msgservice

interface IMsgServiceMsgReceiver {

    fun onReceived(topic: String, msg: String): Boolean

    fun onReceived(msg: String): Boolean

    fun onMsgProviderConnected()

    fun onMsgProviderDisconnected()

}
