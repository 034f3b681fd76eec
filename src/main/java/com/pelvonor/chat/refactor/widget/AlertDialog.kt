/*
 * A single-button alert dialog, created only through its Builder, which makes the dialog up front
 * and forwards each setter to it. The window is made full width, transparent and dimmed to 0.4.
 * The negative button and its divider are hidden, leaving one positive button that defaults to the
 * i_know text. Each dismiss() reports an action code to the listener, ACTION_BUTTON_CLICKED if the
 * positive button caused it and ACTION_DISMISS otherwise, along with the do-not-remind checkbox
 * state. show() and dismiss() add and remove the button's press effect and reset the action code.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.isVisible
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.DialogStyle
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.base.setWindowAttributes
import com.pelvonor.chat.refactor.databinding.DialogUniversalBinding
import com.pelvonor.chat.refactor.util.PressEffectUtil

class AlertDialog private constructor(context: Context) :
    AppCompatDialog(context, 0) {


    /**
     * Cause of the next dismissal; it is reset on show and after each dismiss so a past click is
     * not reported again.
     */
    private var action = ACTION_DISMISS

    /**
     * Kept here so the content-area click handler can honour the flag.
     */
    private var cancelable: Boolean = true

    /**
     * Init blocks and property initializers run in declaration order, so this block runs before
     * binding exists; the second block uses binding and must stay after it.
     */
    init {
        setWindowAttributes(this, DialogStyle.STYLE_NORMAL_DIALOG)
        window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.4f)
    }

    private val binding = DialogUniversalBinding.inflate(layoutInflater)

    private var listener: (Int, Boolean) -> Unit = { _, _ -> }

    init {
        setContentView(binding.root)

        binding.negativeButton.visibility = View.GONE
        binding.lineV.visibility = View.GONE
        binding.positiveButton.setText(R.string.i_know)

        // A tap on the content area closes the dialog only when cancelable, and reports
        // ACTION_DISMISS through dismiss().
        binding.contentLayout.onClick {
            if (cancelable)
                dismiss()
        }

        binding.positiveButton.onClick {
            // Set before dismiss() so the listener receives the click code.
            action = ACTION_BUTTON_CLICKED
            dismiss()
        }
    }

    override fun show() {
        super.show()
        PressEffectUtil.addPressEffect(binding.positiveButton)
        action = ACTION_DISMISS
    }

    override fun dismiss() {
        super.dismiss()
        // The checkbox value is read even when the checkbox is hidden, so it reports whatever
        // showDoNotRemindAgain last set.
        listener.invoke(action, binding.noPrompt.isChecked)
        action = ACTION_DISMISS
        PressEffectUtil.removePressEffect(binding.positiveButton)
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        // Both the framework flag and the local copy are updated, so the back handling and the
        // content tap agree.
        this.cancelable = flag
    }


    override fun setTitle(title: CharSequence?) {
        binding.alertTitle.text = title
        // A null or empty title hides the title view.
        binding.alertTitle.isVisible = !(title.isNullOrEmpty())
    }

    override fun setTitle(titleId: Int) {
        setTitle(context.getString(titleId))
    }


    fun setTitleTextColor(color: Int) {
        binding.alertTitle.setTextColor(color)
    }

    fun setMessage(message: CharSequence) {
        binding.alertMessage.text = message
        binding.alertMessage.isVisible = message.isNotEmpty()
    }

    fun setMessage(messageId: Int) {
        setMessage(context.getString(messageId))
    }

    fun setTitleImg(resImg: Int) {
        binding.alertImg.setImageResource(resImg)
        // The image is shown only for a positive resource id.
        binding.alertImg.isVisible = resImg > 0
    }


    fun setButtonText(text: CharSequence) {
        binding.positiveButton.text = text
    }

    fun setButtonText(textId: Int) {
        setButtonText(context.getString(textId))
    }

    fun setButtonTextColor(color: Int) {
        binding.positiveButton.setTextColor(color)
    }

    fun setMessageGravity(gravity: Int) {
        binding.alertMessage.gravity = gravity
    }

    /**
     * Visibility and checked state are set independently.
     */
    fun showDoNotRemindAgain(show: Boolean, checked: Boolean) {
        binding.noPrompt.isVisible = show
        binding.noPrompt.isChecked = checked
    }

    fun setListener(listener: (Int, Boolean) -> Unit) {
        this.listener = listener
    }


    companion object {
        const val ACTION_DISMISS = -1
        const val ACTION_BUTTON_CLICKED = 0
    }

    class Builder(context: Context) {

        /**
         * The dialog is made when the Builder is constructed, so each setter applies at once and
         * build() returns the same instance on every call.
         */
        private val dialog = AlertDialog(context)

        fun build(): AlertDialog {
            return dialog
        }

        fun setTitle(title: CharSequence): Builder {
            dialog.setTitle(title)
            return this
        }

        fun setTitle(titleId: Int): Builder {
            dialog.setTitle(titleId)
            return this
        }

        fun setTitleTextColor(color: Int): Builder {
            dialog.setTitleTextColor(color)
            return this
        }

        fun setMessage(message: CharSequence): Builder {
            dialog.setMessage(message)
            return this
        }

        fun setMessage(messageId: Int): Builder {
            dialog.setMessage(messageId)
            return this
        }

        fun setTitleImg(resImg: Int): Builder {
            dialog.setTitleImg(resImg)
            return this
        }

        fun setButtonText(text: CharSequence): Builder {
            dialog.setButtonText(text)
            return this
        }

        fun setButtonText(textId: Int): Builder {
            dialog.setButtonText(textId)
            return this
        }

        fun setButtonTextColor(color: Int): Builder {
            dialog.setButtonTextColor(color)
            return this
        }

        fun setCancelable(flag: Boolean): Builder {
            dialog.setCancelable(flag)
            return this
        }

        fun setMessageGravity(gravity: Int): Builder {
            dialog.setMessageGravity(gravity)
            return this
        }

        fun showDoNotRemindAgain(show: Boolean, checked: Boolean): Builder {
            dialog.showDoNotRemindAgain(show, checked)
            return this
        }

        fun setListener(listener: (Int, Boolean) -> Unit): Builder {
            dialog.setListener(listener)
            return this
        }

    }
}
