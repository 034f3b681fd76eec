/*
 * Reduces an upload result to the callback's pair: the first data entry with true, or an empty
 * string with false when the result is null or empty.
 */
package com.pelvonor.chat.im.repository

import com.pelvonor.chat.refactor.util.UploadFileUtil

internal class UploadCoverCallback(private val callBack: ((imageUrl: String, success: Boolean) -> Unit)) :
    (UploadFileUtil.UploadTaskResult?) -> Unit {

    override fun invoke(result: UploadFileUtil.UploadTaskResult?) {
        if (result == null || result.data.isEmpty()) {
            callBack("", false)
        } else {
            callBack(result.data.get(0), true)
        }
    }
}
