package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list whose items fade out towards its left and right edges.
 */
class HorizontalFadingRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    init {
        isHorizontalFadingEdgeEnabled = true
    }
}
