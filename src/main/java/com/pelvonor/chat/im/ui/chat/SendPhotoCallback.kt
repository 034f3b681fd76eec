/*
 * Writes a sent photo's filename, width and height into both MessageData and the receive payload,
 * and records the CustomMessage's local message id on the payload.
 */
package com.pelvonor.chat.im.ui.chat

import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage

import io.rong.imlib.model.Message

class SendPhotoCallback(private val filename: String, private val width: Int, private val height: Int, private val rMessage: Message?) : (MessageData, ReceiveData) -> Unit {

    override fun invoke(messageData: MessageData, receiveData: ReceiveData) {
        messageData.filename = filename
        messageData.width = width
        messageData.height = height
        // If receiveData.data is null, every payload write below is skipped while MessageData
        // keeps its new values.
        receiveData.data?.filename = filename
        receiveData.data?.width = width.toFloat()
        receiveData.data?.height = height.toFloat()
        receiveData.data?.localEmMsgId = (rMessage?.content as CustomMessage).localMsgId
    }
}
