/*
 * Handles the server reply to a send-message request by sending the returned data as a
 * CustomMessage through RongCloudHelper. When rMessage is given, its content is replaced with the
 * reply's JSON and it is sent again. When rMessage is null, a new private message is built to
 * response.data.to.uid, and nothing is sent if that uid is null. Replies with null data are
 * ignored. On error, failMessage is marked failed after the base handling.
 */
package com.pelvonor.chat.im.repository

import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.utils.JSONUtil

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * rMessage, when present, is resent with the server's reply as its content. failMessage is the
 * message marked as failed if the request errors.
 */
class SendMessageRequestSubscriber(
    private val rMessage: Message?,
    private val failMessage: Message?
) :
    NetSubscriber<BaseResponse<ReceiveData>>() {

    override fun onNextEvent(t: BaseResponse<ReceiveData>) {
        val response = t
        if (response.data != null) {
            LoggUtil.logDebug(
                "sendTextMessage: ${JSONUtil.toJSON(response.data)}",
                "sendText"
            )
            rMessage?.let { message ->
                (message.content as CustomMessage).content = JSONUtil.toJSON(response.data)
                RongCloudHelper.sendMessage(message)
            } ?: run {
                // The recipient comes from the reply itself, so a reply without to.uid sends
                // nothing.
                response.data?.to?.uid?.let {
                    val message = Message.obtain(
                        it,
                        Conversation.ConversationType.PRIVATE,
                        CustomMessage.obtain(
                            JSONUtil.toJSON(response.data)
                        )
                    )
                    RongCloudHelper.sendMessage(message)
                }
            }

        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // Marks failMessage failed after the base error handling has run.
        RongCloudHelper.sendFailMessage(failMessage)
        LoggUtil.logDebug("error: ${e.message}")
    }
}
