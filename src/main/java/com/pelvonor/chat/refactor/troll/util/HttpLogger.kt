/*
 * Collects the per-line output of HttpLoggingInterceptor into one buffer and writes it as a single
 * debug entry when a response ends. Lines that look like JSON objects or arrays are pretty-printed
 * before they are added.
 */
package com.pelvonor.chat.refactor.troll.util

import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.net.uploadlog.CrashStatusLogHelper
import com.pelvonor.chat.refactor.util.JSONUtil
import okhttp3.logging.HttpLoggingInterceptor

class  HttpLogger: HttpLoggingInterceptor.Logger {
    /**
     * Shared by every call using this logger. It is cleared only when a POST or GET begins, so
     * lines from requests with other methods are appended to the earlier text.
     */
    private val mMessage = StringBuilder()
    override fun log(message: String) {
            // 请求开始
            if (message.startsWith("--> POST") || message.startsWith("--> GET")) {
                mMessage.setLength(0)
            }
            // 格式化json 请求和响应
            var s = message
            if (message.startsWith("{") && message.endsWith("}") ||
                message.startsWith("[") && message.endsWith("]")
            ) {
                s = JSONUtil.formatJson(message).toString()
            }
            try {
                // 拼接日志
                mMessage.append(s)
                mMessage.append("\n")
                // 响应结束，打印整条日志
                if (message.startsWith("<-- END HTTP")) {
                    LoggUtil.logDebug(mMessage.toString())
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                CrashStatusLogHelper.writerLog("长度超过限制  ${e.printStackTrace()} \n $s \n\n")
                e.printStackTrace()

        }
    }
}
