/*
 * Copies the accost text into both the MessageData content and the ReceiveData payload text, and
 * tags the payload with the local id of the Rong message.
 */
package com.pelvonor.chat.im.ui.chat

import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage

import io.rong.imlib.model.Message

internal class AccostMessageUpdate(
    private val accostMsgContent: String,
    private val rMessage: Message,
) : Function2<MessageData, ReceiveData, Unit> {
    override fun invoke(messageData: MessageData, receiveData: ReceiveData) {
        messageData.content = accostMsgContent
        receiveData.data?.text = accostMsgContent
        // If data is null, the safe-call assignment is skipped along with its cast. Otherwise
        // rMessage must carry CustomMessage content, or the cast throws.
        receiveData.data?.localEmMsgId = (rMessage.content as CustomMessage).localMsgId
    }
}
