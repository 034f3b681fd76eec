/*
 * Shows one gift effect at a time over a full-size ImageView. setData stores the item, and
 * showGiftEffect loads its animation, starts any audio, tells the listener and schedules
 * hideRunnable, which silences and hides the view. A single MediaPlayer field holds the sound, and
 * mute releases it.
 */
package com.pelvonor.chat.customview

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.util.ImageLoader

/**
 * Plays a gift's effect: the animated effect_pic, with effect_audio unless muted, for
 * effect_length ms, then hides itself. The play-start listener runs as the effect begins.
 */
class GiftEffectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var data: GiftList.GiftItem? = null
    private var playStartListener: (() -> Unit)? = null
    private var player: MediaPlayer? = null
    private val hideRunnable = Runnable {
        mute()
        visibility = GONE
    }

    fun setData(item: GiftList.GiftItem) {
        data = item
    }

    fun setPlayStarListener(listener: () -> Unit) {
        playStartListener = listener
    }

    fun showGiftEffect() {
        val item = data ?: return
        // Cancelling the earlier hide stops a previous effect's timer from hiding this one early.
        removeCallbacks(hideRunnable)
        visibility = VISIBLE
        ImageLoader.displayAnimatedWebp(context, item.effect_pic, imageView)
        item.effect_audio?.takeIf { it.isNotEmpty() }?.let { playAudio(it) }
        playStartListener?.invoke()
        postDelayed(hideRunnable, item.effect_length)
    }

    /**
     * Stops the effect's sound; the picture plays on.
     */
    fun mute() {
        player?.release()
        player = null
    }

    private fun playAudio(url: String) {
        // Releases any earlier player so an earlier sound stops before the new one starts.
        mute()
        try {
            player = MediaPlayer().apply {
                setDataSource(url)
                // Playback starts only once asynchronous preparation finishes, so loading the url
                // does not block the UI thread.
                setOnPreparedListener { it.start() }
                prepareAsync()
            }
        } catch (e: Exception) {
            mute()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching drops the pending hide and frees the player.
        removeCallbacks(hideRunnable)
        mute()
    }
}
