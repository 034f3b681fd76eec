package com.pelvonor.chat.modules.dynamic

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import java.lang.ref.WeakReference

/**
 * Photo views for the moment grids. A view taken off its grid (no parent) is handed out again to
 * the same context, so rebinding a row does not create new views; callers reset what it carries.
 */
object ImageViewPool {
    private val views = ArrayList<WeakReference<RoundImageView>>()

    fun getImageView(context: Context): RoundImageView {
        views.removeAll { it.get() == null }
        for (ref in views) {
            val view = ref.get()
            if (view != null && view.parent == null && view.context === context) {
                return view
            }
        }
        return RoundImageView(context).also { views.add(WeakReference(it)) }
    }

    class RoundImageView(context: Context) : AppCompatImageView(context) {
        /**
         * Clips the picture to corners of radius px; 0 shows it square.
         */
        fun setRound(radius: Float) {
            clipToOutline = radius > 0
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
        }
    }
}
