package com.pelvonor.chat.refactor.net.uploadlog

import android.util.Log

/**
 * Records a caught throwable with its stack trace in the crash status log.
 */
object CrashReportHelper {

    enum class CrashLevel { ERROR }

    @JvmOverloads
    fun report(throwable: Throwable, level: CrashLevel, logLevel: Int = 0) {
        CrashStatusLogHelper.writerLog("$level ${Log.getStackTraceString(throwable)}", logLevel)
    }
}
