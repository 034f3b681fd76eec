package com.pelvonor.chat.refactor.module.rongim

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import org.json.JSONObject

/**
 * The app's counted chat message (BT:TxtMsg). content holds the ReceiveData JSON once the chat
 * screen has built it; localMsgId is the local id the bubble is matched by.
 */
@MessageTag(RongCloudHelper.TXTMSG)
class CustomMessage() : MessageContent() {
    var content: String? = null
    var localMsgId: String? = null

    /**
     * Reads what encode wrote; any other JSON (a ReceiveData as the server publishes it) is taken
     * as the content itself.
     */
    constructor(data: ByteArray) : this() {
        val text = String(data, Charsets.UTF_8)
        val json = JSONObject(text)
        content = if (json.has("content")) json.getString("content") else text
        localMsgId = if (json.has("localMsgId")) json.getString("localMsgId") else null
    }

    override fun encode(): ByteArray {
        return JSONObject().put("content", content ?: "").put("localMsgId", localMsgId).toString().toByteArray(Charsets.UTF_8)
    }

    companion object CREATOR {
        @JvmStatic
        fun obtain(content: String): CustomMessage {
            return CustomMessage().also { it.content = content }
        }
    }
}
