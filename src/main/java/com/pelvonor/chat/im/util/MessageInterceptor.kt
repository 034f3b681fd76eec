/*
 * Decides whether a message is intercepted; as written, every message yields false.
 */
package com.pelvonor.chat.im.util

import io.rong.imlib.model.Message

object MessageInterceptor {

    fun interceptorCmd(message: Message): Boolean {
        return false
    }
}
