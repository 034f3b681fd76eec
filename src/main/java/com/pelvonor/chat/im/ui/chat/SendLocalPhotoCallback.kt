/*
 * Stamps a locally picked photo's filename and pixel size onto the outgoing MessageData and the
 * receive payload, then links that payload to the local message id carried by the Rong
 * CustomMessage.
 */
package com.pelvonor.chat.im.ui.chat

import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage

import io.rong.imlib.model.Message

class SendLocalPhotoCallback(private val filename: String, private val width: Int, private val height: Int, private val rMessage: Message?) : (MessageData, ReceiveData) -> Unit {

    override fun invoke(messageData: MessageData, receiveData: ReceiveData) {
        messageData.filename = filename
        messageData.width = width
        messageData.height = height
        receiveData.data?.filename = filename
        // The payload stores sizes as Float, so a width of 1080 becomes 1080.0.
        receiveData.data?.width = width.toFloat()
        receiveData.data?.height = height.toFloat()
        receiveData.data?.localEmMsgId = (rMessage?.content as CustomMessage).localMsgId
    }
}
