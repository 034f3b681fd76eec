/*
 * Copies the voice fields from the payload into the message data that BaseParse built: local path,
 * remote file name (stored as url) and duration. An exception while decoding is only printed, and
 * the data keeps the values set before it.
 */
package com.pelvonor.chat.im.db.parse

import com.pelvonor.chat.refactor.model.ReceiveData
import io.rong.imlib.model.Message

/**
 * 语音消息 拆包
 */
class AudioParse : BaseParse() {
    override fun parse(
        emMessage: Message,
        message: com.pelvonor.chat.refactor.model.Message,
        jsonData: String
    ) {
        try {
            val messageData = message.data
            val parseData: ReceiveData.Data? = parseJsonData(jsonData).data
            messageData?.apply {
                this.path = parseData?.path ?: ""
                this.url = parseData?.filename ?: ""
                // A missing duration becomes the string "null", because toString is called on the
                // nullable value.
                this.duration = parseData?.duration.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
