/*
 * Copies the text carried in an accost payload into the message data that BaseParse.parseData has
 * already built for this message.
 */
package com.pelvonor.chat.im.db.parse

import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.util.JSONUtil
import io.rong.imlib.model.Message

/**
 * 搭讪消息拆包
 */
class AccostParse : BaseParse() {
    override fun parse(
        emMessage: Message,
        message: com.pelvonor.chat.refactor.model.Message,
        jsonData: String
    ) {
        val messageData = message.data
        val parseData: ReceiveData = JSONUtil.fromJSON(jsonData,ReceiveData::class.java);
        messageData?.apply {
            // Because of the !! and the missing try/catch here, a payload without data or text
            // raises an exception that reaches the caller of parseData.
            content = parseData.data?.text!!
        }
    }
}
