/*
 * Collects each available log, zips them next to cacheDir, deletes the sources and reports the zip
 * path on the main dispatcher.
 */
package com.pelvonor.chat.refactor.net.uploadlog

import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.util.NewStateUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Files are added in a fixed order and a missing log is skipped, so the zip holds anywhere from
 * zero to six entries.
 */
internal suspend fun zipUploadLogs(state: NewStateUtil.State, callback: (String) -> Unit) {
    val zipFiles = mutableListOf<File>()
    UploadLogFileHelper.getRequestLogFile(state)?.let {
        zipFiles.add(it)
    }
    UploadLogFileHelper.getMqttLogFile()?.let {
        zipFiles.add(it)
    }
    UploadLogFileHelper.getAVChatLogFile()?.let {
        zipFiles.add(it)
    }
    UploadLogFileHelper.getLiveLogFile()?.let {
        zipFiles.add(it)
    }
    UploadLogFileHelper.getEaseLogFile()?.let {
        zipFiles.add(it)
    }
    UploadLogFileHelper.getLogFileByPrefix(UploadLogFileHelper.CRASH_LOG_FILE_NAME)?.let {
        zipFiles.add(it)
    }
    val zipFile = File(FileDirs.cacheDir.parent!!, "log_" + System.currentTimeMillis() + ".zip")
    UploadLogFileHelper.zipFile(zipFile, *zipFiles.toTypedArray())
    // This also deletes the request log itself, because getRequestLogFile returns the original
    // file rather than a copy.
    zipFiles.forEach {
        it.delete()
    }
    withContext(Dispatchers.Main) {
        callback(zipFile.absolutePath)
    }
}
