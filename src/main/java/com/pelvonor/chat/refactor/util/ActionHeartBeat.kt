/*
 * Acts on a JSON array of command strings. Each "upload_log" entry triggers a log upload. Each
 * "reboot" entry first posts to user/del-command, and only after that request succeeds does it ask
 * the bridge listener to log out and restart.
 */
package com.pelvonor.chat.refactor.util

import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.net.uploadlog.UploadLogFileHelper
import org.json.JSONArray

object ActionHeartBeat {
    fun handle(commands: JSONArray) {
        val size = commands.length()
        if (size > 0) {
            for (i in 0 until size) {
                // Entries that are not exactly one of these two strings match neither check and
                // are skipped.
                if ("upload_log" == commands.optString(i)) {
                    UploadLogFileHelper.uploadLogFiles()
                }
                if ("reboot" == commands.optString(i)) {
                    Requester.post("user/del-command", "upload_complete")
                        .addParam("command", "reboot")
                        .start {
                            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                                // iBridgeListener may be null, in which case a successful post
                                // does nothing further.
                                RefactorLibrary.iBridgeListener?.logoutAndRestart()
                            }
                        }
                }
            }
        }
    }
}
