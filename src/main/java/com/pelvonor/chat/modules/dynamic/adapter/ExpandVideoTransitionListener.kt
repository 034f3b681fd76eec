package com.pelvonor.chat.modules.dynamic.adapter

import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

class ExpandVideoTransitionListener(private val holder: DynamicViewHolder) : TransitionListenerAdapter() {
    override fun onTransitionEnd(transition: Transition) {
        super.onTransitionEnd(transition)
        // Sound is on only while the video is enlarged.
        holder.mute(false)
        holder.changing = false
        holder.setBig(true)
    }
}
