/*
 * Routes the keyboard's input connection through one reusable TInputConnection, so a backspace
 * listener can veto deletions. The listener survives reconnections because the same wrapper gets a
 * new target each time.
 */
package com.pelvonor.chat.im.ui.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.AppCompatEditText

import com.pelvonor.chat.R

/**
 * EditText whose input connection lets a listener intercept backspace.
 */
class TEditText constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatEditText(context, attrs, defStyleAttr) {
    /**
     * Starts without a target; onCreateInputConnection supplies one.
     */
    private val inputConnection = TInputConnection(null, true)
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.editTextStyle)

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        // The framework calls this on every keyboard connection, and the fresh connection from
        // super becomes the wrapper's target.
        inputConnection.setTarget(super.onCreateInputConnection(outAttrs))
        return inputConnection
    }

    fun setBackSpaceListener(l: () -> Boolean) {
        inputConnection.mBackspaceListener = l
    }
}
