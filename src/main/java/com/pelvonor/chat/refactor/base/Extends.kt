/*
 * Kotlin helpers, each with a Java-callable twin given its own name by @JvmName, for click
 * listeners, main-thread coroutines and dialog window styling. launchWithMainDispatcher uses the
 * owner's lifecycleScope when the owner is a LifecycleOwner, so the job is cancelled with that
 * lifecycle; any other owner gets a fresh main scope that only the returned Job can cancel.
 * setWindowAttributes styles a Dialog's window for a DialogStyle.
 */
package com.pelvonor.chat.refactor.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.pelvonor.chat.refactor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The lambda adapts the Kotlin function type to View.OnClickListener and passes the clicked view
 * through.
 */
infix fun View.onClick(listener: (View) -> Unit) {
    setOnClickListener { listener(it) }
}

/**
 * A distinct JVM name lets Java call it as a static, e.g. onClickOf(view, listener).
 */
@JvmName("onClickOf")
fun onClick(view: View, listener: (View) -> Unit) = view.onClick(listener)

/**
 * Runs the block on the main thread, tied to the owner's lifecycle when it has one.
 */
fun launchWithMainDispatcher(owner: Any, block: suspend CoroutineScope.() -> Unit): Job =
    ((owner as? LifecycleOwner)?.lifecycleScope ?: CoroutineScope(Dispatchers.Main)).launch(Dispatchers.Main, block = block)

/**
 * The extension is named separately on the JVM so that it does not clash with the two-argument
 * function above, which has the same Java signature.
 */
@JvmName("launchWithMainDispatcherOn")
fun Any.launchWithMainDispatcher(block: suspend CoroutineScope.() -> Unit): Job = launchWithMainDispatcher(this, block)

/**
 * Suspends, runs the block on the main thread and returns its result; withDefaultDispatcher does
 * the same on the background pool.
 */
suspend fun <T> withMainDispatcher(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

suspend fun <T> withDefaultDispatcher(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Default, block)

/**
 * Sizes the window to its content (full width for the bottom style) and applies gravity and
 * animation per style; the dim is set to 0.4 here.
 */
fun Dialog.setWindowAttributes(style: DialogStyle) {
    // A dialog without a window is left unchanged.
    window?.let { window ->
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setPadding(0, 0, 0, 0)
        // Assigning the attributes back makes the window apply the new width and height.
        val layoutParams = window.attributes
        layoutParams.width = if (style == DialogStyle.STYLE_BOTTOM_DIALOG) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        when (style) {
            DialogStyle.STYLE_NORMAL_DIALOG -> {
                window.setGravity(Gravity.CENTER)
                window.setWindowAnimations(R.style.UniversalDialogAnimationStyle)
            }
            DialogStyle.STYLE_BOTTOM_DIALOG -> {
                // Flags combine with or: bottom edge, centred horizontally.
                window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                window.setWindowAnimations(R.style.BSheetDialog)
            }
        }
        window.setDimAmount(0.4f)
    }
}

/**
 * A distinct JVM name gives Java a static call taking the dialog as an argument.
 */
@JvmName("setWindowAttributesOf")
fun setWindowAttributes(dialog: Dialog, style: DialogStyle) = dialog.setWindowAttributes(style)
