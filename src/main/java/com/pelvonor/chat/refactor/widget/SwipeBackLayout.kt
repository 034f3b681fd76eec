/*
 * Moves the activity's window content into a frame driven by a ViewDragHelper, so that an edge
 * drag moves that content. If the drag is released far enough out, the content settles off screen
 * and the activity finishes. attachToActivity must run first, because until it sets content,
 * tryCaptureView rejects every child and no drag can start. The touch overrides hand events to the
 * helper only while enableGesture is set. computeScroll keeps the settle animation running frame
 * by frame after onViewReleased. The edgeFlags field and the helper's tracked edges are kept in
 * step by setEdgeTrackingEnabled and attachToActivity.
 */
package com.pelvonor.chat.refactor.widget

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * Holds an activity's window content. Dragging the content in from a tracked edge (left by
 * default) past a third of the screen slides it out and finishes the activity.
 */
class SwipeBackLayout(private val activity: Activity) : FrameLayout(activity) {

    var enableGesture = true
    private var edgeFlags = ViewDragHelper.EDGE_LEFT
    private var content: View? = null
    private var closing = false

    /**
     * A capture needs the touched child to be the moved content and the pointer to have started on
     * a tracked edge, so a drag that begins mid-screen is left to the content itself.
     */
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) =
            child === content && dragHelper.isEdgeTouched(edgeFlags, pointerId)

        // A zero range leaves that axis out of the helper's drag checks, so only the axes of the
        // tracked edges can start a drag.
        override fun getViewHorizontalDragRange(child: View) =
            if (edgeFlags and (ViewDragHelper.EDGE_LEFT or ViewDragHelper.EDGE_RIGHT) != 0) width else 0

        override fun getViewVerticalDragRange(child: View) =
            if (edgeFlags and ViewDragHelper.EDGE_BOTTOM != 0) height else 0

        // With left-edge tracking, left stays in 0..width and the content only slides right. With
        // right-edge tracking it stays in -width..0. With neither, it is pinned at 0. The left
        // flag wins when both are set.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = when {
            edgeFlags and ViewDragHelper.EDGE_LEFT != 0 -> left.coerceIn(0, width)
            edgeFlags and ViewDragHelper.EDGE_RIGHT != 0 -> left.coerceIn(-width, 0)
            else -> 0
        }

        // With bottom-edge tracking, the content can only move up, with top kept in -height..0.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) =
            if (edgeFlags and ViewDragHelper.EDGE_BOTTOM != 0) top.coerceIn(-height, 0) else 0

        override fun onViewReleased(child: View, xvel: Float, yvel: Float) {
            // The threshold is a third of the size, and velocity plays no part. On a 1080 px wide
            // screen, a release at left 400 (> 360) closes, while a release at 300 springs back to
            // 0.
            closing = abs(child.left) > width / 3 || abs(child.top) > height / 3
            // When closing, the target is a full width in the drag's direction, so the view ends
            // fully off screen. Otherwise the target is 0.
            val left = if (closing && child.left != 0) (if (child.left > 0) width else -width) else 0
            val top = if (closing && child.top != 0) -height else 0
            dragHelper.settleCapturedViewAt(left, top)
            // Invalidating leads to computeScroll, which drives the settle frame by frame.
            invalidate()
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // Only the closing targets reach a full width or height away, so a view springing back
            // never finishes the activity.
            if (closing && (abs(left) >= width || abs(top) >= height)) activity.finish()
        }
    })

    fun setEdgeTrackingEnabled(edgeFlags: Int) {
        this.edgeFlags = edgeFlags
        dragHelper.setEdgeTrackingEnabled(edgeFlags)
    }

    fun setEdgeSize(size: Int) {
        dragHelper.setEdgeSize(size)
    }

    /**
     * Moves the window's content into this layout, once.
     */
    fun attachToActivity() {
        // After the first call this returns at once, so the content is moved only once.
        if (content != null) return
        val decor = activity.window.decorView as ViewGroup
        val child = decor.getChildAt(0)
        decor.removeView(child)
        addView(child)
        content = child
        decor.addView(this)
        dragHelper.setEdgeTrackingEnabled(edgeFlags)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        enableGesture && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With the gesture off, touches get FrameLayout's own handling.
        if (!enableGesture) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        // Returning true keeps the rest of the gesture coming here, so the helper sees the move
        // and up events.
        return true
    }

    override fun computeScroll() {
        // continueSettling advances the settle animation, and while it reports more to do, another
        // frame is requested.
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }
}
