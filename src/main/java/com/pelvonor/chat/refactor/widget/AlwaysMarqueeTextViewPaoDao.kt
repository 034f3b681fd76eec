/*
 * A text view whose marquee keeps running without real focus, and whose layout and text direction
 * come from two fields that start right-to-left until setText switches them.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class AlwaysMarqueeTextViewPaoDao @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var LAYOUT_DIRECTION: Int = View.LAYOUT_DIRECTION_RTL
    private var TEXT_DIRECTION: Int = View.TEXT_DIRECTION_RTL

    /**
     * Always true, so TextView treats the view as focused and keeps the marquee scrolling.
     */
    override fun isFocused(): Boolean {
        return true
    }

    override fun isAccessibilityFocused(): Boolean {
        return super.isAccessibilityFocused()
    }

    override fun getLayoutDirection(): Int {
        return LAYOUT_DIRECTION
    }

    override fun getTextDirection(): Int {
        return TEXT_DIRECTION
    }

    /**
     * Both directions are set before the text, so the new content is laid out with them; false
     * keeps right-to-left, true switches to left-to-right.
     */
    fun setText(content: CharSequence?, moveToLeft: Boolean) {
        LAYOUT_DIRECTION = if (!moveToLeft) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        TEXT_DIRECTION =
            if (moveToLeft) View.TEXT_DIRECTION_LTR else View.TEXT_DIRECTION_RTL
        text = content
    }
}
