/*
 * Gathers today's log files into one zip for upload and reports its path. getUploadLogZipPath
 * schedules zipUploadLogs, which calls the getters here. getRequestLogFile appends the current
 * state to the request log and returns it. The date-named getters copy a log from the parent of
 * FileDirs.cacheDir into cacheDir and return that copy. zipFile packs whatever was found, and
 * requestFileName sends two posts naming the uploaded file. Each getter looks only for the current
 * day's file name, so logs from earlier days are never picked up.
 */
package com.pelvonor.chat.refactor.net.uploadlog

import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.NewStateUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object UploadLogFileHelper {

    /**
     * Encodes the state text that getRequestLogFile appends to the request log.
     */
    private val signCharset = Charset.forName("UTF-8")

    /**
     * Prefix passed to getLogFileByPrefix, which appends the date and .txt to it.
     */
    const val CRASH_LOG_FILE_NAME = "crash-status-log_"

    /**
     * Builds the zip, then throws away its path through an empty callback.
     */
    fun uploadLogFiles() {
        getUploadLogZipPath { }
    }

    /**
     * The state snapshot is taken when the task runs. The callback goes through to zipUploadLogs,
     * which calls it with the zip's absolute path.
     */
    fun getUploadLogZipPath(callback: (String) -> Unit) {
        AsyncTaskUtil.executeMainIntensiveTask {
            zipUploadLogs(NewStateUtil.getState(), callback)
        }
    }

    /**
     * Sends the two posts one after the other; no response is handled here.
     */
    internal fun requestFileName(fileName: String) {
        Requester.post("user/log-analysis", "upload_complete").addParam("filename", fileName).start()
        Requester.post("user/del-command", "upload_complete").addParam("command", "upload_log").start()
    }


    /**
     * Each source becomes one entry named by its bare file name, so two sources with the same name
     * give duplicate entries, which ZipOutputStream rejects with an exception. Data is copied in
     * chunks of up to 8196 bytes through one buffer reused for every file.
     */
    fun zipFile(outputFile: File, vararg srcFiles: File) {
        val fos = ZipOutputStream(FileOutputStream(outputFile))
        val readBuffer = ByteArray(8196)
        var readLength: Int
        srcFiles.forEach { file ->
            val zipEntry = ZipEntry(file.name)
            fos.putNextEntry(zipEntry)
            val wis = FileInputStream(file)
            while (true) {
                readLength = wis.read(readBuffer)
                if (readLength == -1) {
                    break
                }
                // Only the first readLength bytes are valid; the rest of the buffer may still hold
                // an earlier chunk.
                fos.write(readBuffer, 0, readLength)
            }
            fos.flush()
            wis.close()
        }
        fos.close()
    }

    /**
     * Appends two newlines and the state's text to the live request log itself and returns that
     * same file, not a copy. Returns null when HttpRequestLogHelper has no log file or the file
     * does not exist.
     */
    fun getRequestLogFile(state: NewStateUtil.State): File? {
        val requestLogFile = HttpRequestLogHelper.logFile
        if (requestLogFile != null && requestLogFile.exists()) {
            FileOutputStream(requestLogFile, true).run {
                write("\n\n$state".toByteArray(signCharset))
                flush()
                close()
            }
            return requestLogFile
        }
        return null
    }

    fun getMqttLogFile(): File? {
        // Builds today's name, e.g. mqtt-connector-log_ plus the yyyy-MM-dd date plus .txt, so
        // only the current day's file can be found.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(System.currentTimeMillis()))
        val mqttFileName = "mqtt-connector-log_$simpleDateFormat.txt"
        val mqttLogCacheFile = File(FileDirs.cacheDir.parentFile, mqttFileName)
        val mqttLogTempFile = File(FileDirs.cacheDir, mqttFileName)
        if (mqttLogCacheFile.exists()) {
            // File.copyTo throws if the target already exists, so a stale copy left by an earlier
            // run is deleted first.
            if (mqttLogTempFile.exists()) {
                mqttLogTempFile.delete()
            }
            mqttLogCacheFile.copyTo(mqttLogTempFile)
            return if (mqttLogTempFile.exists()) {
                mqttLogTempFile
            } else null
        }
        return null
    }

    /**
     * Same copy steps as getMqttLogFile, for the avchat-status-log_ prefix.
     */
    fun getAVChatLogFile(): File? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(System.currentTimeMillis()))
        val mqttFileName = "avchat-status-log_$simpleDateFormat.txt"
        val mqttLogCacheFile = File(FileDirs.cacheDir.parentFile, mqttFileName)
        val mqttLogTempFile = File(FileDirs.cacheDir, mqttFileName)
        if (mqttLogCacheFile.exists()) {
            if (mqttLogTempFile.exists()) {
                mqttLogTempFile.delete()
            }
            mqttLogCacheFile.copyTo(mqttLogTempFile)
            return if (mqttLogTempFile.exists()) {
                mqttLogTempFile
            } else null
        }
        return null
    }

    /**
     * Same copy steps as getMqttLogFile, for the ease-connector-log_ prefix.
     */
    fun getEaseLogFile(): File? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(System.currentTimeMillis()))
        val mqttFileName = "ease-connector-log_$simpleDateFormat.txt"
        val mqttLogCacheFile = File(FileDirs.cacheDir.parentFile, mqttFileName)
        val mqttLogTempFile = File(FileDirs.cacheDir, mqttFileName)
        if (mqttLogCacheFile.exists()) {
            if (mqttLogTempFile.exists()) {
                mqttLogTempFile.delete()
            }
            mqttLogCacheFile.copyTo(mqttLogTempFile)
            return if (mqttLogTempFile.exists()) {
                mqttLogTempFile
            } else null
        }
        return null
    }

    /**
     * Same copy steps as getMqttLogFile, for the live-status-log_ prefix.
     */
    fun getLiveLogFile(): File? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(System.currentTimeMillis()))
        val mqttFileName = "live-status-log_$simpleDateFormat.txt"
        val mqttLogCacheFile = File(FileDirs.cacheDir.parentFile, mqttFileName)
        val mqttLogTempFile = File(FileDirs.cacheDir, mqttFileName)
        if (mqttLogCacheFile.exists()) {
            if (mqttLogTempFile.exists()) {
                mqttLogTempFile.delete()
            }
            mqttLogCacheFile.copyTo(mqttLogTempFile)
            return if (mqttLogTempFile.exists()) {
                mqttLogTempFile
            } else null
        }
        return null
    }

    /**
     * General form of the dated getters: copies logPrefix plus today's date plus .txt from the
     * parent of cacheDir into cacheDir. Returns that copy, or null when the source is absent.
     */
    internal fun getLogFileByPrefix(logPrefix: String): File? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(System.currentTimeMillis()))
        val mqttFileName = "$logPrefix$simpleDateFormat.txt"
        val mqttLogCacheFile = File(FileDirs.cacheDir.parentFile, mqttFileName)
        val mqttLogTempFile = File(FileDirs.cacheDir, mqttFileName)
        if (mqttLogCacheFile.exists()) {
            if (mqttLogTempFile.exists()) {
                mqttLogTempFile.delete()
            }
            mqttLogCacheFile.copyTo(mqttLogTempFile)
            return if (mqttLogTempFile.exists()) {
                mqttLogTempFile
            } else null
        }
        return null
    }

}
