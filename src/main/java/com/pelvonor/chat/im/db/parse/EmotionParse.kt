/*
 * Copies the emotion's file name from the payload into the message data. A missing data object or
 * file name raises an exception that is printed, and filename keeps its earlier value.
 */
package com.pelvonor.chat.im.db.parse

import io.rong.imlib.model.Message

/**
 * emoj文字消息拆包
 */
class EmotionParse : BaseParse() {
    override fun parse(
        emMessage: Message,
        message: com.pelvonor.chat.refactor.model.Message,
        jsonData: String
    ) {
        try {
            val messageData = message.data
            val parseData = parseJsonData(jsonData).data!!
            messageData?.apply {
                filename = parseData.filename!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
