/*
 * Catches backspace on both paths a keyboard can use: a surrounding-text delete and a KEYCODE_DEL
 * key event. It asks the listener first and forwards to the wrapped connection only when there is
 * no listener or the listener returns false.
 */
package com.pelvonor.chat.im.ui.group.widget

import android.view.KeyEvent
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

/**
 * Input connection wrapper that reports backspace to a listener; a listener returning true consumes it.
 */
class TInputConnection constructor(target: InputConnection?, mutable: Boolean) : InputConnectionWrapper(target, mutable) {
    var mBackspaceListener: (() -> Boolean)? = null

    override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
        // Runs for any lengths, including 0 and 0.
        return if (mBackspaceListener != null && mBackspaceListener!!.invoke()) {
            true
        } else super.deleteSurroundingText(beforeLength, afterLength)
    }

    override fun sendKeyEvent(event: KeyEvent?): Boolean {
        // Only ACTION_DOWN is offered to the listener, and the matching ACTION_UP is always
        // forwarded.
        if (event?.keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            if (mBackspaceListener != null && mBackspaceListener!!.invoke()) {
                return true
            }
        }
        return super.sendKeyEvent(event)
    }
}
