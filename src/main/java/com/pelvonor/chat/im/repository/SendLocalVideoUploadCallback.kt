/*
 * Continues a video send in two stages: first the video upload result, then an upload of the cover
 * image through repository.uploadCover. Only after both succeed does it post the content JSON to
 * the coin-text endpoint via requestPost. A failure at either stage posts the pair from
 * updateFailureMessage and persists the failed entity with updateMessage. This path carries the
 * app's Message and MessageEntity, not a RongCloud message.
 */
package com.pelvonor.chat.im.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.im.vo.MessageSendCreateIn
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageEntity
import com.pelvonor.chat.refactor.util.UploadFileUtil
import com.pelvonor.chat.utils.ApiUtils

internal class SendLocalVideoUploadCallback(private val duration: String,
                                            private val repository: MessageRepository,
                                            private val coverPath: String,
                                            private val updateMessage: MutableLiveData<Pair<Message, Message>>,
                                            private val sendingMessageEntity: MessageEntity,
                                            private val sendingMessage: Message,
                                            private val uid: String
) : (UploadFileUtil.UploadTaskResult?) -> Unit {
    override fun invoke(result: UploadFileUtil.UploadTaskResult?) {
        // postValue works from any thread, so the upload callback thread does not matter.
        if (result == null || result.data.isEmpty()) {
            updateMessage.postValue(repository.updateFailureMessage(sendingMessageEntity, sendingMessage))
            repository.updateMessage(sendingMessageEntity)
            return
        }
        // type, filename and length are set now; cover is added only after the cover upload
        // succeeds, e.g. {"type":...,"filename":"f1","length":"12","cover":"c1"}. length stays a
        // string because duration is one.
        val json = JsonObject()
        json.addProperty("type", DataType.VIDEO.value)
        json.addProperty("filename", result.data[0])
        json.addProperty("length", duration)
        // The lambda gets the uploaded cover value and a success flag, and it mutates the json
        // captured from the outer scope.
        repository.uploadCover(coverPath) { s, success ->
            if (success) {
                json.addProperty("cover", s)
                val params: MutableMap<String, String> = LinkedHashMap()
                params["content"] = json.toString()
                // to_uid and created_in go into the URL query, while the JSON travels in the
                // "content" form field.
                val resUrl = ApiUtils.getApiCoinText(
                    "&to_uid=" + uid + "&created_in=" + MessageSendCreateIn.PM_PHOTO.value
                )
                repository.requestPost(resUrl, sendingMessageEntity, sendingMessage, updateMessage, params)
            } else {
                updateMessage.postValue(repository.updateFailureMessage(sendingMessageEntity, sendingMessage))
                repository.updateMessage(sendingMessageEntity)
            }
        }
    }

}
