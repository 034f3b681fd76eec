package com.pelvonor.chat.modules.index

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.pelvonor.chat.refactor.widget.VideoEffectView
import kotlin.jvm.internal.Ref

internal class VideoPlayStateHandler(
    private val looping: Ref.BooleanRef,
    private val fragment: IndexMatchFragment,
    private val effectAudioPath: Ref.ObjectRef<String>,
    private val lowResolution: Boolean
) : (VideoEffectView.PlayState) -> Unit {
    override fun invoke(it: VideoEffectView.PlayState) {
        if (it == VideoEffectView.PlayState.PLAYING) {
            // PLAYING can arrive more than once; the shared flag limits the animations, messages
            // and audio to the first.
            if (looping.element) {
                return
            }
            looping.element = true
            fragment.binding.matchBallView.animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(800)
                .setInterpolator(DecelerateInterpolator()).start()
            fragment.binding.tagCloudView.animate().alpha(0f).scaleX(2.4f)
                .setStartDelay(200)
                .scaleY(2.4f).setDuration(400)
                .setInterpolator(AccelerateInterpolator()).start()
            // Remove before sending so only one of each is queued: 1004 fires after 4000 ms, 1005
            // after 800 ms.
            fragment.handle.removeMessages(1004)
            fragment.handle.sendEmptyMessageDelayed(1004, 4000)
            fragment.handle.removeMessages(1005)
            fragment.handle.sendEmptyMessageDelayed(1005, 800)
            // reset() returns the player to idle, so setDataSource is allowed; playback starts
            // once the async prepare finishes.
            fragment.mediaPlayer.reset()
            fragment.mediaPlayer.setDataSource(effectAudioPath.element)
            fragment.mediaPlayer.setOnPreparedListener {
                fragment.mediaPlayer.start()
            }
            fragment.mediaPlayer.prepareAsync()
        } else if (it == VideoEffectView.PlayState.PLAY_ERROR_OVER_SIZED ||
            it == VideoEffectView.PlayState.PLAY_ERROR_UNKNOWN
        ) {
            // On an error without lowResolution, retry playMatchVideoEffect(true); with
            // lowResolution, fall back to the local effect.
            if (!lowResolution) {
                fragment.playMatchVideoEffect(true)
            } else {
                fragment.playMatchLocalEffect()
            }
        }
    }
}
