/*
 * Writes an audio clip's file path and duration into both the MessageData and the ReceiveData
 * payload, and stamps the payload with the Rong message's local id.
 */
package com.pelvonor.chat.im.ui.chat

import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage

import io.rong.imlib.model.Message

internal class AudioMessageUpdate(
    private val path: String,
    private val duration: Long,
    private val rMessage: Message,
) : Function2<MessageData, ReceiveData, Unit> {
    override fun invoke(messageData: MessageData, receiveData: ReceiveData) {
        messageData.filename = path
        // The duration is stored as decimal text, so 4200L becomes "4200".
        messageData.duration = duration.toString()
        receiveData.data?.filename = path
        receiveData.data?.duration = duration.toString()
        // When data is null, this assignment and its cast are skipped. Otherwise non-CustomMessage
        // content throws ClassCastException.
        receiveData.data?.localEmMsgId = (rMessage.content as CustomMessage).localMsgId
    }
}
