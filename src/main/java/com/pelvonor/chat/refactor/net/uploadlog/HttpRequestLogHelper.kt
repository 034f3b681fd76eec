package com.pelvonor.chat.refactor.net.uploadlog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One record per request: start time, url, cost in ms and the response body or the error.
 * UploadLogFileHelper.getRequestLogFile takes logFile as it is.
 */
object HttpRequestLogHelper : StatusLogWriter("HttpRequestLog", "http-request-log_") {

    private fun record(startTime: Long, url: String, cost: Long, result: String) {
        val start = SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(Date(startTime))
        writerLog("$start $url ${cost}ms\n$result\n")
    }

    fun onResponse(startTime: Long, url: String, cost: Long, response: String) = record(startTime, url, cost, response)

    fun onError(startTime: Long, url: String, cost: Long, error: Throwable) = record(startTime, url, cost, error.toString())
}
