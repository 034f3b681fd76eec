package com.pelvonor.chat.refactor.util

import android.os.Handler
import android.os.Looper
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.troll.BaseHttpHelper
import com.pelvonor.chat.refactor.troll.singleton.OkHttpClientSingleton
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Uploads files to upload/file in one multipart request. The server stores them and answers with
 * their names under data, in the order sent.
 */
object UploadFileUtil {

    fun newUploadTask() = UploadTask()

    class UploadTaskResult(val data: List<String>)

    class UploadTask {
        private val files = ArrayList<File>()

        fun addFile(file: File): UploadTask {
            files.add(file)
            return this
        }

        fun addFile(path: String): UploadTask = addFile(File(path))

        /**
         * The callback runs on the main thread: with the stored names, or null when nothing was
         * sent or the upload failed.
         */
        fun start(callback: (UploadTaskResult?) -> Unit) {
            if (files.isEmpty()) {
                deliver(callback, null)
                return
            }
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            files.forEach { body.addFormDataPart("file", it.name, it.asRequestBody("application/octet-stream".toMediaType())) }
            val request = Request.Builder().url(Apis.getApiFullUrl(Apis.UPLOAD_FILE)).post(body.build()).build()
            val client = OkHttpClientSingleton.defaultOkHttpProvider?.get() ?: BaseHttpHelper.getInstance().okHttpClient
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    deliver(callback, null)
                }

                override fun onResponse(call: Call, response: Response) {
                    val names = response.use { it.body?.string() }?.let { text ->
                        try {
                            val json = JSONObject(text)
                            val data = json.getJSONArray("data")
                            if (json.optString("status") == "ok") List(data.length()) { data.getString(it) } else null
                        } catch (e: Exception) {
                            null
                        }
                    }
                    deliver(callback, names?.let { UploadTaskResult(it) })
                }
            })
        }

        private fun deliver(callback: (UploadTaskResult?) -> Unit, result: UploadTaskResult?) {
            Handler(Looper.getMainLooper()).post { callback(result) }
        }
    }
}
