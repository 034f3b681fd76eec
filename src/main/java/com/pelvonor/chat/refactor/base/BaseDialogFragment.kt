/*
 * Subclasses supply getRootView and may override the open hooks. onCreateDialog reads each hook
 * once to build the window, and onStart applies the width again each time the dialog starts.
 * initView runs inside onCreateDialog right after getRootView, so the views a subclass made there
 * are ready when it sets them up.
 */
package com.pelvonor.chat.refactor.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.pelvonor.chat.refactor.R

/**
 * A dialog built from getRootView: transparent window, centred or (isBottomShow) across the
 * bottom, getAnimationStyle as its window animation. initView runs once the content is set; the
 * back key calls onKeyBack.
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getRootView(): View

    open fun initView() {}

    open fun getAnimationStyle(): Int = R.style.UniversalDialogAnimationStyle

    open fun isBottomShow(): Boolean = false

    open fun touchOutCancel(): Boolean = false

    open fun onKeyBack() {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(getRootView())
        dialog.setCanceledOnTouchOutside(touchOutCancel())
        // The listener sees both the down and the up event of the back key; onKeyBack runs only on
        // up, so it fires once per press, and returning true for both consumes the key so the
        // dialog's own back handling does not run.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) onKeyBack()
            keyCode == KeyEvent.KEYCODE_BACK
        }
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setPadding(0, 0, 0, 0)
            window.setWindowAnimations(getAnimationStyle())
            // The hooks are read here once, so changing what they return after the dialog is
            // created does not move or reanimate its window.
            window.setGravity(if (isBottomShow()) Gravity.BOTTOM else Gravity.CENTER)
        }
        initView()
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Bottom dialogs span the full width and centred ones wrap their content; the height wraps
        // in both.
        val width = if (isBottomShow()) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
