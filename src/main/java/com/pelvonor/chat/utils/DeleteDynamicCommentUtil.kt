package com.pelvonor.chat.utils

import android.app.Activity
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post

/**
 * Deletes one comment of a moment on the server. onDeleted runs only once the server accepted it,
 * so the caller removes the row locally after that.
 */
object DeleteDynamicCommentUtil {
    fun deleteComment(activity: Activity, dynamicId: String, commentId: Int, onDeleted: () -> Unit) {
        activity.post("comment/delete")
            .addParam("dynamic_id", dynamicId)
            .addParam("id", commentId)
            .start {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    onDeleted()
                }
            }
    }
}
