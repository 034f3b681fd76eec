/*
 * Fills a say-hello photo's details into MessageData and the receive payload. Unlike the other
 * photo callbacks, both sides get the value OtherUtils.getFileUrl returns for filename, not the
 * raw filename.
 */
package com.pelvonor.chat.im.ui.chat

import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.utils.OtherUtils

import io.rong.imlib.model.Message

class SendSayHelloPhotoCallback(private val filename: String, private val width: Int, private val height: Int, private val rMessage: Message?) : (MessageData, ReceiveData) -> Unit {

    override fun invoke(messageData: MessageData, receiveData: ReceiveData) {
        val thumbFilename = OtherUtils.getFileUrl(filename)
        messageData.filename = thumbFilename
        messageData.width = width
        messageData.height = height
        receiveData.data?.filename = OtherUtils.getFileUrl(filename)
        receiveData.data?.width = width.toFloat()
        receiveData.data?.height = height.toFloat()
        // The cast needs a non-null rMessage whose content is a CustomMessage; otherwise it
        // throws.
        receiveData.data?.localEmMsgId = (rMessage?.content as CustomMessage).localMsgId
    }
}
