package com.pelvonor.chat.refactor.net.uploadlog

import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Call and speed-dating steps, one line each, in the day's "avchat-status-log_yyyy-MM-dd.txt"
 * beside the cache directory, where UploadLogFileHelper.getAVChatLogFile collects it.
 */
object AVChatStatusLogHelper {

    private const val TAG = "AVChatStatusLog"

    private const val LOG_FILE_PREFIX = "avchat-status-log_"

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    @Synchronized
    fun writerLog(msg: String, level: Int = 0) {
        Log.d(TAG, msg)
        try {
            val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(Date())
            File(FileDirs.cacheDir.parentFile, "$LOG_FILE_PREFIX${today()}.txt").appendText("$time [$level] $msg\n")
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Deletes the logs of earlier days.
     */
    @Synchronized
    fun clearLog() {
        val current = "$LOG_FILE_PREFIX${today()}.txt"
        FileDirs.cacheDir.parentFile?.listFiles { file -> file.name.startsWith(LOG_FILE_PREFIX) && file.name != current }
            ?.forEach { it.delete() }
    }
}
