/*
 * Single entry point for logging. Each LogType maps to one Logger call, and the logInfo, logDebug
 * and logError shortcuts all route through log.
 */
package com.pelvonor.chat.refactor.logger

import android.content.Context

object LoggUtil {
    enum class LogType {
        ERROR, DEBUG, WARING, INFO
    }

    fun initLogger(context: Context) {
    }

    fun log(type: LogType, log: String, tag: String = "") {
        when (type) {
            LogType.ERROR -> Logger.e(log)
            // Only the DEBUG branch passes the tag on, so the tag argument has no effect for the
            // other levels.
            LogType.DEBUG -> Logger.log(3, tag, log, null)
            LogType.WARING -> Logger.w(log)
            LogType.INFO -> Logger.i(log)
        }
    }

    fun logInfo(log: String) = log(LoggUtil.LogType.INFO, log)
    fun logDebug(log: String, tag: String = "") =
        log(LoggUtil.LogType.DEBUG, log, tag)

    fun logJson(json: String) = Logger.json(json)
    fun logError(log: String) = log(LoggUtil.LogType.ERROR,log)
}
