/*
 * Carries a command's text as UTF-8 bytes: the byte constructor decodes them, and encode writes
 * them back, sending null content as an empty payload.
 */
package com.pelvonor.chat.refactor.module.rongim

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/**
 * A command that is neither stored nor counted (BT:CMD).
 */
@MessageTag(value = RongCloudHelper.CMD, flag = MessageTag.NONE)
class CMDMessage() : MessageContent() {
    var content: String? = null

    constructor(data: ByteArray) : this() {
        content = String(data, Charsets.UTF_8)
    }

    override fun encode(): ByteArray = (content ?: "").toByteArray(Charsets.UTF_8)
}
