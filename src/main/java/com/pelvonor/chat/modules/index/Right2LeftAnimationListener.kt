package com.pelvonor.chat.modules.index

import android.view.View
import android.view.animation.Animation

class Right2LeftAnimationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        // INVISIBLE keeps the view's layout space after the animation, unlike GONE.
        view.visibility = View.INVISIBLE
    }
}
