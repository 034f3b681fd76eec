/*
 * Maps a network failure to a small numeric code and logs the failure's type and message.
 */
package com.pelvonor.chat.refactor.troll

import com.pelvonor.chat.refactor.util.Log
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

object NetExceptionCodeUtil {

    /**
     * Classifies a failed call: 1 host not found, 2 timeout, 3 connection refused, 4 SSL, 0 other.
     */
    fun getExceptionCode(e: Exception): Int {
        // A BlockedServerException or an ApiException matches no branch and yields 0.
        val code = when (e) {
            is UnknownHostException -> 1
            is SocketTimeoutException -> 2
            is ConnectException -> 3
            is SSLException -> 4
            else -> 0
        }
        // Logged at debug level, e.g. "2 SocketTimeoutException" followed by the exception's
        // message.
        Log.d("NetExceptionCodeUtil", "$code ${e.javaClass.simpleName}: ${e.message}")
        return code
    }
}
