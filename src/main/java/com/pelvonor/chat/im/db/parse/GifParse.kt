/*
 * Sets the message data's filename from a GIF payload. A missing data object or filename raises an
 * exception inside the try; it is printed, and filename keeps the value it had before.
 */
package com.pelvonor.chat.im.db.parse

import com.pelvonor.chat.refactor.model.ReceiveData
import io.rong.imlib.model.Message

class GifParse : BaseParse() {
    override fun parse(
        emMessage: Message,
        message: com.pelvonor.chat.refactor.model.Message,
        jsonData: String
    ) {
        try {
            val messageData = message.data
            val parseData: ReceiveData.Data? = parseJsonData(jsonData).data
            messageData?.apply { filename = parseData?.filename!! }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
