/*
 * Runs a three-step indicator: every 200 ms one of three views is set to full alpha and the other
 * two to 0.3, in the order one, two, three, then repeating. A main-looper Handler drives the
 * timing by reposting message 1100 after each tick while the stop flag is false. startAnimation
 * resets the sequence and shows the view, and stopAnimation hides the view and cancels any pending
 * tick.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelvonor.chat.refactor.databinding.LayoutMatchingBottomAnimationBinding

class MatchingBottomAnimationView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    private val binding = LayoutMatchingBottomAnimationBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Tick counter where position % 3 picks the bright view. For example, 0 gives one, 1 gives
     * two, 2 gives three, and 3 gives one again.
     */
    private var position = 0
    private val animationCode = 1100
    private var stop = true
    private val handle = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == animationCode) {
            binding.matchingAnimationOne.alpha = 0.3f
            binding.matchingAnimationTwo.alpha = 0.3f
            binding.matchingAnimationThree.alpha = 0.3f
            when (position % 3) {
                0 -> {
                    binding.matchingAnimationOne.alpha = 1F
                }

                1 -> {
                    binding.matchingAnimationTwo.alpha = 1F
                }

                else -> {
                    binding.matchingAnimationThree.alpha = 1F
                }
            }
            position++
            if (!stop) {
                continueAnim()
            }
        }
        // Returning true marks the message as handled by this callback.
        true
    }

    fun startAnimation() {
        stop = false
        visibility = View.VISIBLE
        position = 0
        // Removes any pending tick so that calling start twice does not run two loops at once.
        handle.removeMessages(animationCode)
        handle.sendEmptyMessageDelayed(animationCode, 200)
    }

    fun stopAnimation() {
        stop = true
        // INVISIBLE keeps the view's space in the layout, and the alpha values from the last tick
        // stay as they were.
        visibility = INVISIBLE
        handle.removeMessages(animationCode)
    }

    private fun continueAnim() {
        handle.removeMessages(animationCode)
        handle.sendEmptyMessageDelayed(animationCode, 200)
    }

}
