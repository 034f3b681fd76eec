/*
 * Applies a successful send reply only when the JSON has a "msg" field; otherwise nothing happens,
 * and success is not called either. On a worker thread it parses "msg" into a Message, posts the
 * pair from updateSuccessMessage, and swaps the local sending entity for the server message.
 */
package com.pelvonor.chat.im.repository

import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageEntity
import com.pelvonor.chat.utils.JSONUtil
import org.json.JSONObject

internal class RequestGetSuccessCallback(
    private val success: ((JSONObject) -> Unit)?,
    private val updateMessage: MutableLiveData<Pair<Message, Message>>?,
    private val sendingMessage: Message?,
    private val repository: MessageRepository,
    private val sendingMessageEntity: MessageEntity
) : (JSONObject) -> Unit {
    override fun invoke(jsonObject: JSONObject) {
        if (jsonObject.has("msg")) {
            AppExecutors.workThread().execute(Runnable {
                val messageEntity = JSONUtil.fromJSON(
                    jsonObject.optString("msg"), Message::class.java
                )
                // postValue is needed because this runs off the main thread.
                updateMessage?.postValue(
                    sendingMessage?.let {
                        repository.updateSuccessMessage(
                            it,
                            messageEntity
                        )
                    }
                )
                repository.deleteAndInsertMessage(sendingMessageEntity, messageEntity)
            })
            // Runs on the calling thread right after scheduling, so it can fire before the
            // worker-thread database swap finishes.
            success?.invoke(jsonObject)
        }
    }

}
