/*
 * One shared touch listener lowers a view's alpha on press and restores it on release or cancel.
 * Removal detaches the listener and resets the alpha to 1.
 */
package com.pelvonor.chat.refactor.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Dims a view while it is pressed. The touch is not consumed, so clicks still arrive.
 */
object PressEffectUtil {

    /**
     * A single instance serves every view and acts on whichever view delivers the event.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.alpha = 0.6f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.alpha = 1f
        }
        false
    }

    fun addPressEffect(vararg views: View?) {
        // This replaces any touch listener the view already had; null entries are skipped.
        views.forEach { it?.setOnTouchListener(touchListener) }
    }

    /**
     * JvmName keeps this array overload from clashing with the vararg one, since both compile to
     * an array parameter.
     */
    @JvmName("addPressEffectArray")
    fun addPressEffect(views: Array<View>) = addPressEffect(*views)

    fun removePressEffect(vararg views: View?) {
        views.forEach {
            it?.setOnTouchListener(null)
            it?.alpha = 1f
        }
    }

    @JvmName("removePressEffectArray")
    fun removePressEffect(views: Array<View>) = removePressEffect(*views)
}
