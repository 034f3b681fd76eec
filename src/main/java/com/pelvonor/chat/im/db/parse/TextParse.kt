/*
 * Puts the payload's text into the message's content, using an empty string when the text is
 * absent.
 */
package com.pelvonor.chat.im.db.parse

import io.rong.imlib.model.Message

class TextParse : BaseParse() {

    override fun parse(
        emMessage: Message,
        message: com.pelvonor.chat.refactor.model.Message,
        jsonData: String
    ) {
        var data = message.data
        val receiveData = parseJsonData(jsonData)
        data?.content = receiveData.data?.text ?: ""
    }
}
