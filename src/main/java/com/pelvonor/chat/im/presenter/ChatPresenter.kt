/*
 * Receives messages from the RongCloud client and routes them by object name. Text messages,
 * silent or not, go to the helper, are converted, and are pushed into the message repository.
 * Command messages are accepted without any action, and every other type returns false.
 */
package com.pelvonor.chat.im.presenter

import com.pelvonor.chat.im.db.convert.EaseMobConvert
import com.pelvonor.chat.im.repository.MessageRepository
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.base.event.MsgEvent
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class ChatPresenter : RongIMClient.OnReceiveMessageWrapperListener()  {

    private val EASE_MOB_RECEIVER_MESSAGE_TAG = "EASE_MOB_RECEIVER_MESSAGE_TAG"

    //消息接收回调
    override fun onReceived(
        message: Message?,
        left: Int,
        hasPackage: Boolean,
        offline: Boolean
    ): Boolean {
        LoggUtil.logDebug("onMessageReceived : " + message?.content, EASE_MOB_RECEIVER_MESSAGE_TAG)
        if (message?.objectName == "BT:TxtMsg" || message?.objectName == "BT:TxtMsgSilent") {
            RongCloudHelper.receivedMessageEvent(message)
            val source = EaseMobConvert().convert(message)
            MessageRepository.getInstance().push(source)
            // Posts one message_receive event, only when left is 0 and hasPackage is false, rather
            // than one event per message in a batch.
            if (!hasPackage && left == 0) {
                LiveDataBus.get()
                    .with("message_receive")
                    .postValue(MsgEvent.create("message_receive", MsgEvent.TYPE.MESSAGE))
            }
            return true

        } else if (message?.objectName == "BT:CMD") {
            return true
        }

        return false
    }

    companion object {
        private var instance: ChatPresenter? = null
        /**
         * Creates the shared instance lazily, checking again inside the class lock so that
         * concurrent first calls create only one.
         */
        fun getInstance(): ChatPresenter {
            if (null == instance) {
                synchronized(ChatPresenter::class.java) { if (null == instance) instance = ChatPresenter() }
            }
            return instance!!
        }
    }
}
