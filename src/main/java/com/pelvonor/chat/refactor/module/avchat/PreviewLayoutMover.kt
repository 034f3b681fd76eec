package com.pelvonor.chat.refactor.module.avchat

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

/**
 * Drags a small preview card with the finger, through its translation, keeping the card as drawn
 * (scale and pivot included) inside its parent: marginX from the sides and the bottom, marginY
 * from the top. A touch that does not move past the touch slop is left to the view, so a tap
 * still clicks it.
 */
object PreviewLayoutMover {
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    fun onTouchEvent(view: View, event: MotionEvent, marginX: Number, marginY: Float): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY
                if (!dragging && Math.hypot(dx.toDouble(), dy.toDouble()) < ViewConfiguration.get(view.context).scaledTouchSlop) {
                    return false
                }
                if (!dragging) {
                    dragging = true
                    view.isPressed = false
                }
                lastX = event.rawX
                lastY = event.rawY
                val parent = view.parent as? ViewGroup ?: return true
                val margin = marginX.toFloat()
                // Where the card is drawn without translation.
                val left = view.left + view.pivotX * (1 - view.scaleX)
                val right = left + view.width * view.scaleX
                val top = view.top + view.pivotY * (1 - view.scaleY)
                val bottom = top + view.height * view.scaleY
                view.translationX = (view.translationX + dx).coerceIn(margin - left, maxOf(margin - left, parent.width - margin - right))
                view.translationY = (view.translationY + dy).coerceIn(marginY - top, maxOf(marginY - top, parent.height - margin - bottom))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                return dragging.also { dragging = false }
            }
        }
        return dragging
    }
}
