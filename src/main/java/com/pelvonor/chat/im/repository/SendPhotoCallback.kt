/*
 * Runs when an image upload finishes. A null or empty result marks emMessage failed and stops.
 * Otherwise it builds a JSON description of the picture and hands it, with the receiver uid and
 * emMessage, to repository.sendMessageRequestToApiServer.
 */
package com.pelvonor.chat.im.repository

import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.util.UploadFileUtil

import io.rong.imlib.model.Message

import org.json.JSONObject

internal class SendPhotoCallback(
    private val filename: String,
    private val width: Int,
    private val height: Int,
    private val emMessage: Message,
    private val uid: String,
    private val repository: MessageRepository
) : (UploadFileUtil.UploadTaskResult?) -> Unit {

    override fun invoke(result: UploadFileUtil.UploadTaskResult?) {
        // Treating empty data as failure guarantees that get(0) below has an element.
        if (result == null || result.data.isEmpty()) {
            RongCloudHelper.sendFailMessage(emMessage)
            LoggUtil.logDebug("upload error...")
            return
        }

        val fileInfo = JSONObject()
        fileInfo.put("path", filename)
        // Only the first uploaded entry is used, even if the upload returned several.
        fileInfo.put("filename", result.data.get(0))
        fileInfo.put("width", width)
        fileInfo.put("height", height)
        fileInfo.put(
            "localEmMsgId",
            (emMessage.content as CustomMessage).localMsgId
        )

        // The picture description goes in as JSON text under "data", not as a nested map.
        repository.sendMessageRequestToApiServer(
            mapOf(
                "type" to DataType.PICTURE.value,
                "to_id" to uid,
                "source" to "create_in",
                "data" to fileInfo.toString()
            ), emMessage
        )
    }
}
