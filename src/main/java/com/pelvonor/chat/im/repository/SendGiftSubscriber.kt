/*
 * Handles a successful gift send with the same steps as the bag-gift subscriber. It builds a gift
 * Message and a RongCloud message from the ReceiveData and saves the latter for uid. It then
 * publishes the gift as a MessageAction.
 */
package com.pelvonor.chat.im.repository

import com.pelvonor.chat.im.db.parse.DataParseAdapter
import com.pelvonor.chat.im.vo.MessageAction
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.troll.NetSubscriber

class SendGiftSubscriber(private val uid: String, private val repository: MessageRepository) : NetSubscriber<ReceiveData>() {

    override fun onNextEvent(t: ReceiveData) {
        val receiveData = t

        val message = DataParseAdapter.messageAdapterGiftItem(receiveData)

        //保存消息
        val emMessage = DataParseAdapter.giftAdapterEMessage(uid, receiveData)
        RongCloudHelper.saveMessage(emMessage, System.currentTimeMillis())

        repository.setMessageAction(MessageAction(giftItem = message))
    }

    /**
     * Errors pass unchanged to NetSubscriber.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
