package com.pelvonor.chat.modules.speeddating.widgets

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.pelvonor.chat.utils.OtherUtils

/**
 * FrameLayout whose children are clipped to its bounds with rounded corners (8dp), e.g. a video
 * playing in a list card.
 */
class RoundAngleFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, OtherUtils.dpToPx(8).toFloat())
            }
        }
        clipToOutline = true
    }
}
