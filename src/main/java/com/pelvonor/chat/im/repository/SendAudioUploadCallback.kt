/*
 * Continues an audio send once the file upload finishes. A null or empty result marks the
 * RongCloud message failed and logs. Otherwise it builds a JSON data blob and passes it, with the
 * message, to sendMessageRequestToApiServer.
 */
package com.pelvonor.chat.im.repository

import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.util.UploadFileUtil
import org.json.JSONObject

internal class SendAudioUploadCallback(
    private val path: String,
    private val duration: Long,
    private val emMessage: io.rong.imlib.model.Message,
    private val uid: String,
    private val repository: MessageRepository
) : (UploadFileUtil.UploadTaskResult?) -> Unit {
    override fun invoke(result: UploadFileUtil.UploadTaskResult?) {
        // Only the first uploaded filename is used, and an empty list counts as a failed upload.
        if (result == null || result.data.isEmpty()) {
            RongCloudHelper.sendFailMessage(emMessage)
            LoggUtil.logDebug("upload error...")
        } else {
            val data = JSONObject()
            data.put("path", path)
            data.put("filename", result.data[0])
            data.put("duration", duration)
            // Assumes the message content is a CustomMessage; any other content type throws
            // ClassCastException.
            data.put("localEmMsgId", (emMessage.content as CustomMessage).localMsgId)

            // data travels as a JSON string in a form field, e.g.
            // {"path":"a.aac","filename":"f1","duration":5,"localEmMsgId":...}.
            val params = mapOf(
                Pair("type", DataType.AUDIO.value),
                Pair("to_id", uid),
                Pair("source", "create_in"),
                Pair("data", data.toString())
            )
            repository.sendMessageRequestToApiServer(params, emMessage)
        }
    }

}
