/*
 * Marks a sending message as failed after a request error, running the work on the main thread 300
 * ms later. There it copies the server timestamp onto the entity if a response exists, publishes
 * the pair from updateFailureMessage, then persists the entity.
 */
package com.pelvonor.chat.im.repository

import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.im.api.JSONObjectResponse
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageEntity

internal class RequestGetFailureCallback(
    private val updateMessage: MutableLiveData<Pair<Message, Message>>?,
    private val sendingMessage: Message?,
    private val repository: MessageRepository,
    private val sendingMessageEntity: MessageEntity
) : (JSONObjectResponse<*>?) -> Unit {
    override fun invoke(response: JSONObjectResponse<*>?) {
        AppExecutors.mainThread().executeDelay(300) {
            response?.let { sendingMessageEntity.createdAtMs = it.s_t_ms }
            // Setting value directly is valid because the block runs on the main thread; a null
            // sendingMessage sets null.
            updateMessage?.value = sendingMessage?.let {
                repository.updateFailureMessage(
                    sendingMessageEntity,
                    it
                )
            }
            repository.updateMessage(sendingMessageEntity)
        }
    }

}
