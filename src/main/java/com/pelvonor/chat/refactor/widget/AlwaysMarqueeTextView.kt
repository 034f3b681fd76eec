package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Description: 重写 TextView 的 isFocused 方法 使 LinearLayout 嵌套 TextView 时 TextView 的跑马灯生效
 */
class AlwaysMarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var LAYOUT_DIRECTION = 1
    private var TEXT_DIRECTION = 4

    /**
     * Description: 始终视为已获取焦点，使 TextView 在获取不到焦点时也能实现跑马灯效果
     *
     * @return boolean 始终为 true
     */
    override fun isFocused(): Boolean {
        // Only this query changes. The view does not take real focus, so other views keep theirs
        // while the marquee runs.
        return true
    }
}
