/*
 * A vertical A–Z index strip. The init block adds one square TextView per letter to
 * navigationLayout, with a bottom margin after each, and marks the first letter selected with a
 * filled oval and white text. A touch listener on that layout turns the touch's y offset into a
 * letter index. When that index changes, it moves the highlight, moves and relabels the floating
 * indicator, and passes the letter to the listener given to setOnNavigationListener. The indicator
 * is shown on press and hidden on release or cancel.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelvonor.chat.refactor.databinding.WidgetsAzNavigationBarBinding
import com.pelvonor.chat.refactor.util.ScreenUtil

class AZNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = WidgetsAzNavigationBarBinding.inflate(LayoutInflater.from(context), this)

    private val datas = arrayOf(
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z"
    )

    /**
     * Index of the highlighted letter; it starts at 0 to match the highlight set in init.
     */
    private var prevNavigationPosition = 0

    /**
     * The default does nothing, so touches before a listener is set still update the view.
     */
    private var onNavigationListener: (String) -> Unit = { _ -> }
    /**
     * These literals exceed Int range, so Kotlin types them as Long, hence the toInt() calls when
     * they are applied.
     */
    private val colorGrey = 0xFF777777
    private val colorWhite = 0xFFFFFFFF
    /**
     * One drawable instance moves from child to child, so the previous child's background is
     * cleared before it is given to the new one.
     */
    private val itemSelectBg = GradientDrawable()

    init {
        val itemSize = ScreenUtil.dp2px(14)
        val itemParams = LinearLayout.LayoutParams(itemSize, itemSize)
        itemParams.bottomMargin = ScreenUtil.dp2px(4)
        for (text in datas) {
            TextView(context).apply {
                setTextColor(colorGrey.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                gravity = Gravity.CENTER
                this.text = text
            }.let {
                binding.navigationLayout.addView(it, itemParams)
            }
        }

        // Row pitch in pixels: with itemSize 42 and margin 12, itemHeight is 54.
        val itemHeight = itemParams.height + itemParams.bottomMargin
        itemSelectBg.setColor(0xFF5259F7.toInt())
        itemSelectBg.shape = GradientDrawable.OVAL
        binding.navigationLayout.getChildAt(0).background = itemSelectBg
        (binding.navigationLayout.getChildAt(0) as TextView).setTextColor(colorWhite.toInt())
        binding.navigationLayout.setOnTouchListener { v: View, event: MotionEvent ->
            val index = (event.y / itemHeight).toInt()
            // Moves within the same letter do nothing, so the listener fires once per letter
            // change.
            if (index >= 0 && index < datas.size && prevNavigationPosition != index) {
                val title = datas[index]
                onNavigationListener.invoke(title)
                binding.indicator.text = title
                // Offsets the indicator by whole rows so it lines up with the selected letter.
                binding.indicator.translationY = (index * itemHeight).toFloat()
                if (prevNavigationPosition >= 0)
                    binding.navigationLayout.getChildAt(prevNavigationPosition).background = null

                binding.navigationLayout.getChildAt(index).background = itemSelectBg
                (binding.navigationLayout.getChildAt(index) as TextView).setTextColor(colorWhite.toInt())
                (binding.navigationLayout.getChildAt(prevNavigationPosition) as TextView).setTextColor(colorGrey.toInt())
                prevNavigationPosition = index
            }
            // Runs for every event, whether or not the letter changed.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.indicator.visibility = View.VISIBLE
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.indicator.visibility = View.GONE
                }
            }
            // Returning false leaves the event unconsumed by this listener, so the layout's own
            // touch handling still runs.
            false
        }

    }

    fun setOnNavigationListener(listener: (String) -> Unit) {
        onNavigationListener = listener
    }

}
