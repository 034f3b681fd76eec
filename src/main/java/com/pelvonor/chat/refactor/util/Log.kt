/*
 * Sends messages to the platform log, with a null message sent as empty text; stack traces print
 * to standard error.
 */
package com.pelvonor.chat.refactor.util

/**
 * android.util.Log for the refactor classes.
 */
object Log {
    fun d(tag: String, msg: String?) {
        android.util.Log.d(tag, msg ?: "")
    }

    fun e(tag: String, msg: String?) {
        android.util.Log.e(tag, msg ?: "")
    }

    fun printStackTrace(t: Throwable) {
        t.printStackTrace()
    }
}
