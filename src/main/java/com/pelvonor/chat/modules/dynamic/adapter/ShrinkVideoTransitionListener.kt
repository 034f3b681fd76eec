package com.pelvonor.chat.modules.dynamic.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

import kotlin.jvm.internal.Ref

class ShrinkVideoTransitionListener(private val decorView: ViewGroup, private val videoView: Ref.ObjectRef<View>, private val holder: DynamicViewHolder) :
    TransitionListenerAdapter() {
    override fun onTransitionEnd(transition: Transition) {
        super.onTransitionEnd(transition)
        // The video view is moved from the decor view back into its item's container.
        decorView.removeView(videoView.element)
        videoView.element?.tag = null
        // -1 is MATCH_PARENT, so the view fills the container.
        val fl = FrameLayout.LayoutParams(-1, -1)
        fl.leftMargin = 0
        fl.topMargin = 0
        holder.binding.videoContainerLayout.addView(videoView.element, fl)
        // The shrunk video plays muted and accepts the next size change.
        holder.mute(true)
        holder.changing = false
        holder.setBig(false)
    }
}
