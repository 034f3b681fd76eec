/*
 * Shows a bottom-anchored dialog that lists tappable text rows, each carrying an Int value, above
 * a cancel button and below an optional hint. The private constructor styles the window, inflates
 * the layout and wires the cancel button. Items and the hint are then added through the setters,
 * usually via the nested Builder, which creates the dialog up front and forwards each call to it.
 * Tapping a row dismisses the dialog and passes that row's value to the item listener.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.util.ScreenUtil

/**
 * Only the nested Builder can create an instance, because the constructor is private.
 */
class BSheetDialog private constructor(context: Context) : AppCompatDialog(context) {

    /**
     * One LayoutParams instance is reused for every item row, so all rows share the height from
     * ScreenUtil.dip2px(44F).
     */
    private val itemViewParams =
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(44F))
    private val lineParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        ScreenUtil.dip2px(0.5F)
    )

    /**
     * Receives the value stored on the tapped row; while it is null, a tap only dismisses the
     * dialog.
     */
    private var onItemClickListener: ((Int) -> Unit)? = null
    private var cancelButtonClickListener: View.OnClickListener? = null

    private val hintView: TextView?
    private val itemLayout: LinearLayout?
    private val cancelButton: TextView?

    init {
        setWindowAttributes()
        setContentView(R.layout.dialog_bsheet)
        // Views can only be looked up once the content view is set
        hintView = findViewById<TextView>(R.id.hint)
        itemLayout = findViewById<LinearLayout>(R.id.itemLayout)
        cancelButton = findViewById<TextView>(R.id.cancelButton)
        // Dismisses first and then notifies the optional listener, so the listener runs after
        // dismissal has begun.
        cancelButton!!.setOnClickListener {
            dismiss()
            cancelButtonClickListener?.onClick(it)
        }
    }

    private fun setWindowAttributes() {
        val dialogWindow = window!!
        // A transparent background and zero decor padding let the layout span the full screen
        // width with no frame around it.
        dialogWindow.setBackgroundDrawable(ColorDrawable(0))
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp

        // Anchors the window to the bottom edge and dims the content behind it by 0.4.
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.BSheetDialog)
        dialogWindow.setDimAmount(0.4F)
    }

    fun addItem(value: Int, resId: Int) {
        addItem(value, context.getString(resId))
    }

    fun addItem(value: Int, resId: Int, textColor: Int) {
        addItem(value, context.getString(resId), textColor)
    }

    /**
     * With no hint, two items give item, line, item; with a visible hint they give line, item,
     * line, item. Hint visibility is read when each item is added, so setHint must run before the
     * first addItem for a line to appear under the hint.
     */
    fun addItem(value: Int, name: CharSequence, textColor: Int = 0xff333333.toInt()) {
        // Separator line above every item except the first one when no hint is shown
        if (itemLayout!!.childCount != 0 || hintView!!.visibility == View.VISIBLE) {
            val line = View(context)
            line.setBackgroundResource(R.color.gray_line)
            itemLayout.addView(line, this.lineParams)
        }

        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(textColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        textView.text = name
        // The tag holds the value that onClickListener reads back and casts to Int.
        textView.tag = value
        textView.isFocusable = true
        textView.isClickable = true
        textView.setOnClickListener(this.onClickListener)
        textView.setBackgroundResource(R.drawable.bsheet_dialog_item_bg)
        itemLayout.addView(textView, this.itemViewParams)
    }

    /**
     * Every row shares this listener, and the reported value comes from the clicked view's tag
     * rather than from the row's position.
     */
    private val onClickListener = View.OnClickListener { v ->
        dismiss()
        val data = v.tag as Int
        this.onItemClickListener?.invoke(data)
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        this.onItemClickListener = listener
    }

    fun setHint(resId: Int) {
        setHint(context.getString(resId))
    }

    /**
     * An empty hint hides the view, so it takes no space and addItem adds no separator above the
     * first row.
     */
    fun setHint(hint: CharSequence) {
        hintView!!.text = hint
        hintView.visibility = if (hint.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setCancelButtonText(resId: Int) {
        setCancelButtonText(context.getString(resId))
    }

    fun setCancelButtonText(text: CharSequence) {
        cancelButton!!.text = text
    }

    fun setOnCancelButtonClickListener(listener: View.OnClickListener?) {
        this.cancelButtonClickListener = listener
    }

    /**
     * Each setter changes the dialog that already exists and returns this for chaining, and build
     * returns that same instance, so calling build twice yields one dialog.
     */
    class Builder(context: Context) {
        private val dialog: BSheetDialog = BSheetDialog(context)
        fun build(): BSheetDialog {
            return this.dialog
        }

        fun setCancelable(flag: Boolean): Builder {
            dialog.setCancelable(flag)
            return this
        }

        fun addItem(value: Int, nameResId: Int): Builder {
            dialog.addItem(value, nameResId)
            return this
        }

        fun addItem(value: Int, name: CharSequence): Builder {
            dialog.addItem(value, name)
            return this
        }

        fun addItem(value: Int, nameResId: Int, textColor: Int): Builder {
            dialog.addItem(value, nameResId, textColor)
            return this
        }

        fun addItem(value: Int, name: CharSequence, textColor: Int): Builder {
            dialog.addItem(value, name, textColor)
            return this
        }

        fun setOnItemClickListener(listener: ((Int) -> Unit)?): Builder {
            dialog.setOnItemClickListener(listener)
            return this
        }

        fun setHint(resId: Int): Builder {
            dialog.setHint(resId)
            return this
        }

        fun setHint(hint: CharSequence): Builder {
            dialog.setHint(hint)
            return this
        }

        fun setCancelButtonText(resId: Int): Builder {
            dialog.setCancelButtonText(resId)
            return this
        }

        fun setCancelButtonText(text: CharSequence): Builder {
            dialog.setCancelButtonText(text)
            return this
        }

        fun setOnCancelButtonClickListener(listener: View.OnClickListener?): Builder {
            dialog.setOnCancelButtonClickListener(listener)
            return this
        }

    }
}
