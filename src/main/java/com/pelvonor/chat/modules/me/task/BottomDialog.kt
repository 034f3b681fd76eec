/*
 * Builds its whole view in init: a white vertical list inside a ScrollView, with the title first
 * in grey and then one row per entry of list. The window is placed at the bottom at full width.
 * Each row reads listener when tapped, so setOnDialogClickListener may be called after
 * construction.
 */
package com.pelvonor.chat.modules.me.task

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.pelvonor.chat.utils.OtherUtils

/**
 * A choice list at the bottom of the screen under a title; the entry at selectedIndex (-1 for
 * none) is shown bold. Tapping an entry hands its text to the listener.
 */
class BottomDialog(
    context: Context,
    themeResId: Int,
    list: List<String>,
    content: String,
    selectedIndex: Int,
    title: String
) : Dialog(context, themeResId) {

    private var listener: ((String) -> Unit)? = null

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(0xFFFFFFFF.toInt())
        layout.addView(row(title).apply { setTextColor(0xFF999999.toInt()) })
        list.forEachIndexed { index, item ->
            layout.addView(row(item).apply {
                // An index outside the list, such as -1, leaves every row in normal weight.
                if (index == selectedIndex) typeface = Typeface.DEFAULT_BOLD
                // The tap only passes the text on; it does not dismiss the dialog, and before a
                // listener is set it does nothing.
                setOnClickListener { listener?.invoke(item) }
            })
        }
        setContentView(ScrollView(context).apply { addView(layout) })
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Every row, the title included, is centred 16sp text with 14dp of padding above and below.
     */
    private fun row(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 16f
        setPadding(0, OtherUtils.dpToPx(14), 0, OtherUtils.dpToPx(14))
    }

    fun setOnDialogClickListener(listener: (String) -> Unit) {
        this.listener = listener
    }
}
