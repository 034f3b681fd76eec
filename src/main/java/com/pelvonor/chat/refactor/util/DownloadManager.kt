package com.pelvonor.chat.refactor.util

import com.pelvonor.chat.refactor.troll.BaseHttpHelper
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads a url into a directory, under the url's file name. The callback gets the status, the
 * bytes read so far, the total and, on success, the file; it runs on the download thread.
 */
object DownloadManager {

    enum class DownloadStatus { STARTED, DOWNLOADING, SUCCESS, FAILED, CANCELLED }

    fun download(url: String, dirPath: String, callback: (DownloadStatus, Int, Int, File?) -> Unit) =
        download(url, File(dirPath), callback)

    fun download(url: String, dir: File, callback: (DownloadStatus, Int, Int, File?) -> Unit) {
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            callback(DownloadStatus.FAILED, 0, 0, null)
            return
        }
        BaseHttpHelper.getInstance().okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(DownloadStatus.FAILED, 0, 0, null)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use { save(it, url, dir, callback) }
                } catch (e: IOException) {
                    callback(DownloadStatus.FAILED, 0, 0, null)
                }
            }
        })
    }

    /**
     * The bytes go to a ".tmp" file first, so a file under the final name is always complete.
     */
    private fun save(response: Response, url: String, dir: File, callback: (DownloadStatus, Int, Int, File?) -> Unit) {
        val body = response.body
        if (!response.isSuccessful || body == null) {
            callback(DownloadStatus.FAILED, 0, 0, null)
            return
        }
        val total = body.contentLength().toInt()
        dir.mkdirs()
        val file = File(dir, OtherUtil.getFileName(url))
        val temp = File(dir, file.name + ".tmp")
        callback(DownloadStatus.STARTED, 0, total, null)
        var read = 0
        body.byteStream().use { input ->
            temp.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    output.write(buffer, 0, count)
                    read += count
                    callback(DownloadStatus.DOWNLOADING, read, total, null)
                }
            }
        }
        file.delete()
        if (!temp.renameTo(file)) throw IOException("rename failed: $file")
        callback(DownloadStatus.SUCCESS, read, if (total > 0) total else read, file)
    }
}
