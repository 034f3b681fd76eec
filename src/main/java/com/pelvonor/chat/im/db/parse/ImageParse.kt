/*
 * Copies the image path, file name and size from the parsed JSON payload into the message's data,
 * printing and swallowing any exception.
 */
package com.pelvonor.chat.im.db.parse

import io.rong.imlib.model.Message

class ImageParse : BaseParse() {

    override fun parse(
        emMessage: Message,
        message: com.pelvonor.chat.refactor.model.Message,
        jsonData: String
    ) {
        try {
            var data = message.data
            val receiveData = parseJsonData(jsonData).data
            data?.path = receiveData?.path ?: ""
            // Throws when the payload or file name is absent; the path has already been set by
            // then.
            data?.filename = receiveData?.filename!!
            data?.width = receiveData?.width?.toInt()
            data?.height = receiveData?.height?.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
