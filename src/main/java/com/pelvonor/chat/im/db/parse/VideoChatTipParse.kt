/*
 * Copies the call-tip fields from the parsed JSON payload into the message's data; each absent
 * field becomes an empty string.
 */
package com.pelvonor.chat.im.db.parse

import io.rong.imlib.model.Message

class VideoChatTipParse : BaseParse() {

    override fun parse(emMessage: Message, message: com.pelvonor.chat.refactor.model.Message, jsonData: String) {
        var data = message.data
        val receiveData = parseJsonData(jsonData)

        // Unlike the other fields, a missing chat type defaults to "video".
        data?.jia_chat_type = receiveData.data?.jia_chat_type ?: "video"
        data?.fei_intro = receiveData.data?.fei_intro ?: ""
        data?.pp_intro = receiveData.data?.pp_intro ?: ""
        data?.content = receiveData.data?.content ?: ""
        data?.title = receiveData.data?.title ?: ""
        data?.intro = receiveData.data?.intro ?: ""
    }
}
