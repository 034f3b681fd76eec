package com.pelvonor.chat.modules.index

import android.view.animation.AccelerateInterpolator
import com.pelvonor.chat.R

internal class MatchSuccessAction(
    private val localEffect: Boolean,
    private val fragment: IndexMatchFragment
) : () -> Unit {
    override fun invoke() {
        // Fade out whichever view shows the effect: the tag cloud for the local effect, the match
        // ball otherwise.
        if (localEffect) {
            fragment.binding.tagCloudView.animate().alpha(0f).scaleX(3.2f).scaleY(3.2f)
                .setStartDelay(100)
                .setDuration(200).setInterpolator(AccelerateInterpolator()).start()
        } else {
            fragment.binding.matchBallView.animate().alpha(0f).scaleX(3.2f).scaleY(3.2f)
                .setStartDelay(100)
                .setDuration(200).setInterpolator(AccelerateInterpolator()).start()
        }
        fragment.binding.hintView.setText(R.string.incoming_hint)
        // A player in the wrong state throws IllegalStateException; it is logged so the teardown
        // below still runs.
        try {
            // Clearing the listener keeps a pending prepareAsync from starting the mp3 later.
            fragment.mediaPlayer.setOnPreparedListener(null)
            // 视频播放的时候,停止播放mp3
            if (fragment.mediaPlayer.isPlaying) {
                fragment.mediaPlayer.stop()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        fragment.binding.matchBallView.stop()
        fragment.stopChronometer()
    }
}
