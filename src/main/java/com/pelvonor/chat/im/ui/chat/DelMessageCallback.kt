/*
 * Forwards the delete result to the wrapped callback, and does nothing when that callback is null.
 */
package com.pelvonor.chat.im.ui.chat

internal class DelMessageCallback(private val callback: Function1<Boolean, Unit>?) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        callback?.invoke(p1)
    }
}
