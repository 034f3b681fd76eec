package com.pelvonor.chat.refactor.net.uploadlog

import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends one line per step to the day's "<prefix>yyyy-MM-dd.txt" beside the cache directory,
 * where UploadLogFileHelper collects it by the same prefix.
 */
open class StatusLogWriter(private val tag: String, private val prefix: String) {

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    /**
     * Today's file; it may not exist yet.
     */
    val logFile: File? get() = FileDirs.cacheDir.parentFile?.let { File(it, "$prefix${today()}.txt") }

    @Synchronized
    fun writerLog(msg: String, level: Int = 0) {
        Log.d(tag, msg)
        try {
            val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(Date())
            logFile?.appendText("$time [$level] $msg\n")
        } catch (e: Exception) {
            Log.e(tag, e.toString())
        }
    }

    /**
     * Deletes the logs of earlier days.
     */
    @Synchronized
    fun clearLog() {
        val current = "$prefix${today()}.txt"
        FileDirs.cacheDir.parentFile?.listFiles { file -> file.name.startsWith(prefix) && file.name != current }
            ?.forEach { it.delete() }
    }
}
