package com.pelvonor.chat.refactor.net.msgservice.mqtt

/**
 * State report sent up to the server: type is the ask code (see MsgCenter.getMqttAskData), sign
 * the MD5 of uid + timestamp + salt.
 */
data class MqttStateAskBean(
    val type: Int,
    val sign: String,
    val timestamp: String,
    val uid: String,
    val data: Data
) {
    class Data {
        var status: String? = null
        var roomid: String? = null
        var to_uid: String? = null
        var coin_chat_id: String? = null
        var uid: String? = null
    }
}
