/*
 * Puts the sent text into MessageData.content and the payload's text field, then tags the payload
 * with the CustomMessage's local message id.
 */
package com.pelvonor.chat.im.ui.chat

import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage

import io.rong.imlib.model.Message

class SendTextCallback(private val text: String, private val rMessage: Message?) : (MessageData, ReceiveData) -> Unit {

    override fun invoke(messageData: MessageData, receiveData: ReceiveData) {
        messageData.content = text
        // This write is skipped when receiveData.data is null.
        receiveData.data?.text = text
        receiveData.data?.localEmMsgId = (rMessage?.content as CustomMessage).localMsgId
    }
}
