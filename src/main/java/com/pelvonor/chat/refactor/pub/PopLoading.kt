package com.pelvonor.chat.refactor.pub

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.pelvonor.chat.refactor.databinding.CustomviewPoploadingBinding

/**
 * The shared loading popup: setText / isColours, then show; hide closes it. Only one is shown at a
 * time, and showing again replaces it.
 */
object PopLoading {

    private var dialog: Dialog? = null
    private var text: String? = null
    private var colours = true

    fun setText(text: String?): PopLoading {
        this.text = text
        return this
    }

    /**
     * false draws the spinning icon in plain white instead of its own colours.
     */
    fun isColours(colours: Boolean): PopLoading {
        this.colours = colours
        return this
    }

    /**
     * Shown only over a live Activity; the popup cannot be cancelled by the user.
     */
    fun show(context: Context?) {
        hideDialog()
        if (context !is Activity || context.isFinishing) return
        val binding = CustomviewPoploadingBinding.inflate(LayoutInflater.from(context))
        binding.imageViewTitle.contentDescription = text
        if (!colours) binding.imageViewTitle.setColorFilter(Color.WHITE)
        binding.imageViewTitle.startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        })
        dialog = Dialog(context).apply {
            setOwnerActivity(context)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    /**
     * With a context, closes the popup only when that activity shows it.
     */
    @JvmOverloads
    fun hide(context: Context? = null) {
        if (context != null && dialog != null && dialog?.ownerActivity != context) return
        hideDialog()
        text = null
        colours = true
    }

    private fun hideDialog() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            // The window of a destroyed activity is already gone.
        }
        dialog = null
    }
}
