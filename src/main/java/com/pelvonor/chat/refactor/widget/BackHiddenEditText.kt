/*
 * An EditText whose pre-IME key hook passes every key event, Back included, to the default
 * AppCompatEditText handling, so it behaves like the base class.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class BackHiddenEditText : AppCompatEditText {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
        }
        return super.dispatchKeyEventPreIme(event)
    }
}
