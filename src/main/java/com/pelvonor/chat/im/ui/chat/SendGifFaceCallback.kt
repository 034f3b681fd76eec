/*
 * Fills a sent GIF face's filename into both the outgoing MessageData and the receive payload, and
 * links that payload to the local message id of the Rong message.
 */
package com.pelvonor.chat.im.ui.chat

import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage

import io.rong.imlib.model.Message

class SendGifFaceCallback(private val filename: String, private val rMessage: Message?) : (MessageData, ReceiveData) -> Unit {

    override fun invoke(messageData: MessageData, receiveData: ReceiveData) {
        messageData.filename = filename
        receiveData.data?.filename = filename
        // The cast throws unless rMessage is non-null and its content is a CustomMessage.
        receiveData.data?.localEmMsgId = (rMessage?.content as CustomMessage).localMsgId
    }
}
