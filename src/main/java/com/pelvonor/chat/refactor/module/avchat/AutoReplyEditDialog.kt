/*
 * Shows an editable dialog for adding or changing an auto-reply of at most 25 characters and
 * reports the result through one callback. Callers use show(editString, callback), which stores
 * the original text, picks the title and fills the field. A text watcher then enables OK only for
 * changed, non-blank input and keeps the counter current. Each button records an action code
 * before dismissing, and dismiss passes that code and the trimmed text to the callback, so any
 * other way of closing reports ACTION_DISMISS.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.res.ResourcesCompat
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.DialogStyle
import com.pelvonor.chat.refactor.base.setWindowAttributes
import com.pelvonor.chat.refactor.databinding.DialogAutoReplyBinding
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.TranslateResource

class AutoReplyEditDialog(context: Context) : AppCompatDialog(context) {
    private lateinit var binding: DialogAutoReplyBinding
    /**
     * Text the dialog opened with; the watcher compares against it, so show(editString, callback)
     * sets it before any edit.
     */
    private lateinit var originString: String
    /**
     * Mirrors setCancelable because taps on contentLayout are handled here rather than by the
     * platform dialog.
     */
    private var cancelable = true
    private var action: Int = -1
    private var listener: (Int, String) -> Unit = { _, _ -> }

    init {
        setWindowAttributes(DialogStyle.STYLE_NORMAL_DIALOG)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        //修改dialog的遮罩层透明度
        window!!.setDimAmount(0.4f)
        binding = DialogAutoReplyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.positiveButton.setText(R.string.ok)
        binding.negativeButton.setText(R.string.cancel)
        // A tap on the surrounding layout closes without setting an action, so the listener
        // receives ACTION_DISMISS.
        binding.contentLayout.setOnClickListener { if (cancelable) dismiss() }
        binding.editText.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // OK is enabled only when the trimmed text is not blank and the untrimmed text
                // differs from the original; for example, with original "Hi", typing "Hi" again or
                // only spaces leaves it disabled, while "Hi!" enables it.
                if (binding.editText.text.toString().trim().isNotEmpty() && binding.editText.text.toString() != originString) {
                    binding.positiveButton.setTextColor(ResourcesCompat.getColor(context.resources, R.color.red_FF4D81, null))
                    binding.positiveButton.isEnabled = true
                } else {
                    binding.positiveButton.setTextColor(
                        ResourcesCompat.getColor(
                            context.resources, R.color.red_FF4D81_40, null
                        )
                    )
                    binding.positiveButton.isEnabled = false
                }
                val text = binding.editText.text.toString().length
                // Over 25 characters, for example a 30-character paste, the text is cut to its
                // first 25 and the cursor moves to the end; setText re-runs this watcher, which
                // then shows 25/25.
                if (text <= 25) {
                    binding.textCount.text = "${text}/25"
                } else {
                    binding.editText.setText(binding.editText.text.toString().substring(0, 25))
                    binding.editText.setSelection(binding.editText.text.toString().length)
                }
            }
        })
        binding.positiveButton.setOnClickListener {
            action = ACTION_POSITIVE_BUTTON_CLICKED
            dismiss()
        }
        binding.negativeButton.setOnClickListener {
            action = ACTION_NEGATIVE_BUTTON_CLICKED
            dismiss()
        }
    }

    companion object {
        const val ACTION_POSITIVE_BUTTON_CLICKED = 0
        const val ACTION_NEGATIVE_BUTTON_CLICKED = 1
        const val ACTION_DISMISS = -1

    }

    override fun show() {
        super.show()
        PressEffectUtil.addPressEffect(binding.positiveButton, binding.negativeButton)
        // Reset after super.show so a code from an earlier showing never carries over.
        action = ACTION_DISMISS
    }

    override fun dismiss() {
        // The isShowing guard means repeated dismiss calls reach the listener only once.
        if (isShowing) {
            super.dismiss()
            listener.invoke(action, binding.editText.text.toString().trim())
            action = ACTION_DISMISS
            PressEffectUtil.removePressEffect(binding.positiveButton, binding.negativeButton)
        }
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        this.cancelable = cancelable
    }

    fun show(editString: String, callback: ((Int, String) -> Unit)) {
        listener = callback
        // Assigned before setText below, because setText fires the watcher that reads it.
        originString = editString
        if (editString.isEmpty()) {
            binding.alertTitle.text = TranslateResource.getStringResources(R.string.auto_reply_add)
        } else {
            binding.alertTitle.text = TranslateResource.getStringResources(R.string.auto_reply_edit)
        }
        binding.editText.setText(editString)
        show()
        binding.editText.requestFocus()
    }
}
