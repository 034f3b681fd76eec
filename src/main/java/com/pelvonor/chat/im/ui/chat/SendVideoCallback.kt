/*
 * Records a sent video's file, cover, length and dimensions on MessageData. It mirrors file, cover
 * and dimensions onto the receive payload, which also gets the local message id from the
 * CustomMessage content.
 */
package com.pelvonor.chat.im.ui.chat

import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage

import io.rong.imlib.model.Message

class SendVideoCallback(
    private val filename: String,
    private val coverFilename: String,
    private val length: String,
    private val width: Int,
    private val height: Int,
    private val rMessage: Message?
) : (MessageData, ReceiveData) -> Unit {

    override fun invoke(messageData: MessageData, receiveData: ReceiveData) {
        messageData.filename = filename
        messageData.cover_filename = coverFilename
        // Length is written only to MessageData; the payload gets no length here.
        messageData.length = length
        messageData.width = width
        messageData.height = height

        receiveData.data?.filename = filename
        receiveData.data?.cover = coverFilename
        receiveData.data?.width = width.toFloat()
        receiveData.data?.height = height.toFloat()
        receiveData.data?.localEmMsgId = (rMessage?.content as CustomMessage).localMsgId
    }
}
