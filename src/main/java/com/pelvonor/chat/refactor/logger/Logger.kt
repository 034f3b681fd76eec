package com.pelvonor.chat.refactor.logger

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * android.util.Log under one default tag, for LoggUtil.
 */
object Logger {
    private const val TAG = "Logger"

    fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        val text = if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable)
        Log.println(priority, if (tag.isNullOrEmpty()) TAG else tag, text)
    }

    fun e(message: String) = log(Log.ERROR, null, message, null)

    fun w(message: String) = log(Log.WARN, null, message, null)

    fun i(message: String) = log(Log.INFO, null, message, null)

    /**
     * Indented when the text is a JSON object or array, else logged as an error.
     */
    fun json(json: String) {
        try {
            val text = json.trim()
            val pretty = if (text.startsWith("[")) JSONArray(text).toString(2) else JSONObject(text).toString(2)
            log(Log.DEBUG, null, pretty, null)
        } catch (e: JSONException) {
            e("Invalid Json: $json")
        }
    }
}
