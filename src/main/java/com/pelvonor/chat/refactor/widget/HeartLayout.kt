package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.pelvonor.chat.refactor.util.ScreenUtil

/**
 * 点赞飘心区域
 */
class HeartLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Gives the area the height the hearts rise through. Does nothing before the view has layout
     * params.
     */
    fun setFavourtHeight() {
        layoutParams?.let {
            it.height = ScreenUtil.dp2px(FAVOURT_HEIGHT_DP)
            layoutParams = it
        }
    }

    companion object {
        private const val FAVOURT_HEIGHT_DP = 200
    }
}
