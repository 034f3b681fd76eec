/*
 * Turns a RongCloud message into the app's Message by having a parser fill a fresh instance. The
 * parser is picked from the payload string of a custom or silent message. Any other content type
 * returns an empty Message. Afterwards, for senders other than the local user, a non-empty avatar
 * is passed to RongCloudHelper.updateUserInfo.
 */
package com.pelvonor.chat.im.db.convert

import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.im.db.parse.DataParseFactory
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.module.rongim.SilentMessage

import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

class EaseMobConvert : BaseConvert<Message, com.pelvonor.chat.refactor.model.Message>() {
    override fun convert(t: Message): com.pelvonor.chat.refactor.model.Message {
        val message = com.pelvonor.chat.refactor.model.Message()
        val content: MessageContent? = t.content

        if (content is CustomMessage) {
            val customMessage: CustomMessage = content
            // A null payload is looked up as an empty string, and if no handler is returned the
            // message stays unfilled.
            val parseHandler = DataParseFactory.getParseHandler(customMessage.content ?: "")
            parseHandler?.parseData(t, message)
        } else if (content is SilentMessage) {
            val silentMessage = content
            val parseHandler = DataParseFactory.getParseHandler(silentMessage.content ?: "")
            parseHandler?.parseData(t, message)
        }

        // Compares as strings: userId goes through toString before the check against message.uid,
        // so the local user's own messages skip the update.
        if (PreferenceManager.getInstance().userId.toString() != message.uid) {
            if (message.avatar.length > 0) RongCloudHelper.updateUserInfo(message.uid, message.nickname, message.avatar)
        }
        return message
    }
}
