/*
 * Success handler for a plain send. It calls the caller's success callback for every reply. Then,
 * only if the reply has "msg", it parses that into a Message and swaps the local sending entity
 * for it on the calling thread.
 */
package com.pelvonor.chat.im.repository

import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageEntity
import com.pelvonor.chat.utils.JSONUtil
import org.json.JSONObject

internal class SendMessageCallback(
    private val success: ((JSONObject) -> Unit)?,
    private val repository: MessageRepository,
    private val sendingMessageEntity: MessageEntity
) : (JSONObject) -> Unit {
    override fun invoke(jsonObject: JSONObject) {
        // Called before the "msg" check, so it also fires for replies without one.
        success?.invoke(jsonObject)
        if (jsonObject.has("msg")) {
            val messageEntity = JSONUtil.fromJSON(
                jsonObject.optString("msg"),
                Message::class.java
            )
            repository.deleteAndInsertMessage(sendingMessageEntity, messageEntity)
        }
    }
}
