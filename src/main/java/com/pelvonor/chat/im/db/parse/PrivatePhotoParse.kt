package com.pelvonor.chat.im.db.parse

import com.pelvonor.chat.refactor.model.ReceiveData
import io.rong.imlib.model.Message

/**
 * A paid private photo: its id (asked through photo/view and bought through photo/mai), the cover
 * the receiver sees and the file the sender sees.
 */
class PrivatePhotoParse : BaseParse() {
    override fun parse(
        emMessage: Message,
        message: com.pelvonor.chat.refactor.model.Message,
        jsonData: String
    ) {
        val parseData: ReceiveData.Data = parseJsonData(jsonData).data ?: return
        message.data?.apply {
            id = parseData.id ?: ""
            filename = parseData.filename ?: ""
            cover = parseData.cover
            width = parseData.width?.toInt()
            height = parseData.height?.toInt()
        }
    }
}
