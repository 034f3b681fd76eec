/*
 * Handles the server reply for an accost message. On success it serialises the returned
 * ReceiveData into the sent Rong message's CustomMessage content and sends that message. On error
 * it reports the failure through the second message.
 */
package com.pelvonor.chat.im.ui.chat

import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.utils.JSONUtil

import io.rong.imlib.model.Message

class AccostSubscriber(
    private val sentMessage: Message,
    private val failedMessage: Message,
) : NetSubscriber<BaseResponse<ReceiveData>>() {
    override fun onNextEvent(t: BaseResponse<ReceiveData>) {
        val response = t
        // A reply with null data is dropped without any action. Neither the send path nor the fail
        // path runs, so the message is never sent or marked failed.
        if (response.data == null) return
        LoggUtil.logDebug("sendTextMessage: ${JSONUtil.toJSON(response.data)}", "sendText")
        val mContent = sentMessage.content as CustomMessage
        // The content must be replaced before sendMessage, because this JSON is the payload that
        // goes out through RongCloudHelper.
        mContent.content = JSONUtil.toJSON(response.data)
        RongCloudHelper.sendMessage(sentMessage)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        RongCloudHelper.sendFailMessage(failedMessage)
        LoggUtil.logDebug("error: ${e.message}")
    }
}
