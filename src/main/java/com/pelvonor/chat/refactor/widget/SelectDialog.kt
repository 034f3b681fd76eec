package com.pelvonor.chat.refactor.widget

import android.app.AlertDialog
import android.content.Context
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.util.TranslateResource

/**
 * A two-button prompt, made by SelectDialog.Builder(context)...build(). The listener gets index 0
 * and true for the positive button, index -1 and false for the negative one.
 */
open class SelectDialog protected constructor(context: Context, private val options: Builder) : AlertDialog(context) {

    fun interface OnSelectedListener {
        fun onSelected(index: Int, isPositive: Boolean)
    }

    init {
        setTitle(options.title)
        setMessage(options.message)
        setCancelable(options.cancelable)
        options.imageUri?.let { uri -> setView(SimpleDraweeView(context).apply { aspectRatio = 1f; setImageURI(uri) }) }
        setButton(BUTTON_NEGATIVE, options.negativeText ?: TranslateResource.getStringResources(R.string.cancel)) { _, _ ->
            options.listener?.invoke(options.negativeIndex, false)
        }
        setButton(BUTTON_POSITIVE, options.positiveText ?: TranslateResource.getStringResources(R.string.ok)) { _, _ ->
            options.listener?.invoke(options.positiveIndex, true)
        }
    }

    override fun onStart() {
        super.onStart()
        options.messageGravity?.let { findViewById<TextView>(android.R.id.message)?.gravity = it }
        options.negativeTextSize?.let { getButton(BUTTON_NEGATIVE)?.textSize = it }
        options.positiveTextSize?.let { getButton(BUTTON_POSITIVE)?.textSize = it }
    }

    class Builder(internal val context: Context) {
        /** modules.widgets.SelectDialog numbers the buttons 1 and 0. */
        internal var positiveIndex = 0
        internal var negativeIndex = -1
        internal var title: CharSequence? = null
        internal var message: CharSequence? = null
        internal var positiveText: String? = null
        internal var negativeText: String? = null
        internal var positiveTextSize: Float? = null
        internal var negativeTextSize: Float? = null
        internal var messageGravity: Int? = null
        internal var imageUri: String? = null
        internal var cancelable = true
        internal var listener: ((Int, Boolean) -> Unit)? = null

        fun setTitle(title: CharSequence?) = apply { this.title = title }

        fun setTitle(titleRes: Int) = setTitle(context.getString(titleRes))

        fun setMessage(message: CharSequence?) = apply { this.message = message }

        fun setMessage(messageRes: Int) = setMessage(context.getString(messageRes))

        fun setMessageGravity(gravity: Int) = apply { messageGravity = gravity }

        /** A picture shown between the message and the buttons. */
        fun setImageURI(uri: String?) = apply { imageUri = uri }

        fun setPositiveButtonText(text: String?) = apply { positiveText = text }

        fun setNegativeButtonText(text: String?) = apply { negativeText = text }

        /** In sp. */
        fun setPositiveButtonTextSize(size: Float) = apply { positiveTextSize = size }

        fun setNegativeButtonTextSize(size: Float) = apply { negativeTextSize = size }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setOnSelectedListener(listener: OnSelectedListener?) = setListener(listener?.let { it::onSelected })

        fun setListener(listener: ((Int, Boolean) -> Unit)?) = apply { this.listener = listener }

        fun build() = SelectDialog(context, this)
    }
}
