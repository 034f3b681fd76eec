/*
 * Puts the chosen emotion's file into the MessageData and the ReceiveData payload, and stamps the
 * payload with the local id from the Rong message's CustomMessage content.
 */
package com.pelvonor.chat.im.ui.chat

import com.pelvonor.chat.model.EmotionList
import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage

import io.rong.imlib.model.Message

internal class EmotionMessageUpdate(
    private val emotion: EmotionList.Data.DataList,
    private val rMessage: Message,
) : Function2<MessageData, ReceiveData, Unit> {
    override fun invoke(messageData: MessageData, receiveData: ReceiveData) {
        messageData.filename = emotion.file
        receiveData.data?.filename = emotion.file
        // This is skipped together with its cast when data is null. Otherwise content of any other
        // type throws.
        receiveData.data?.localEmMsgId = (rMessage.content as CustomMessage).localMsgId
    }
}
