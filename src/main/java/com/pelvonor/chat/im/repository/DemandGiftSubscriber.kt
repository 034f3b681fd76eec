/*
 * Handles the server reply to a demand-gift request by parsing its string payload as JSON and
 * turning the nested "msg" object into a ReceiveData. It then stores that data as a custom private
 * message for uid through RongCloudHelper.saveMessage, stamped with the current time. Errors go
 * straight to the base subscriber.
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
import org.json.JSONObject

class DemandGiftSubscriber(private val uid: String) : NetSubscriber<BaseResponse<String>>() {

    override fun onNextEvent(t: BaseResponse<String>) {
        val response = t
        // A null data or a payload that is not JSON throws here, and so does a reply without a
        // "msg" object.
        val send = JSONObject(response.data as String)
        val msgJson = send.getJSONObject("msg").toString()
        val data = JSONUtil.fromJSON(msgJson, ReceiveData::class.java)
        LoggUtil.logDebug("sendDamandGiftMessage: " + JSONUtil.toJSON(data), "sendText")
        RongCloudHelper.saveMessage(
            Message.obtain(
                uid,
                Conversation.ConversationType.PRIVATE,
                CustomMessage.CREATOR.obtain(JSONUtil.toJSON(data))
            ), System.currentTimeMillis()
        )
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }
}
