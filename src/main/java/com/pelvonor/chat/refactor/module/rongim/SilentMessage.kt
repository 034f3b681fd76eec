package com.pelvonor.chat.refactor.module.rongim

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/**
 * A chat message that is stored but not counted as unread (BT:TxtMsgSilent).
 */
@MessageTag(value = RongCloudHelper.SILENT, flag = MessageTag.ISPERSISTED)
class SilentMessage() : MessageContent() {
    var content: String? = null

    constructor(data: ByteArray) : this() {
        content = String(data, Charsets.UTF_8)
    }

    override fun encode(): ByteArray = (content ?: "").toByteArray(Charsets.UTF_8)
}
