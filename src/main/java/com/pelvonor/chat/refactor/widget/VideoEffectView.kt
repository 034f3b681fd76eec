/*
 * Plays video through a MediaPlayer that renders onto a transparent TextureView filling this
 * frame. Each play owns one player and one listener. end() releases the player, clears both fields
 * and reports the final state once, and it ignores a player that a later play has already
 * replaced. The texture's Surface can appear before or after a play starts. It is attached in
 * playVideoEffect when it already exists, and otherwise in onSurfaceTextureAvailable. It is
 * detached and released when the texture is destroyed.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.pelvonor.chat.refactor.util.Log

/**
 * Plays a local effect video over the views below it and reports each state change to the
 * listener of the current play. stop() ends the play, whose listener hears STOP_PLAY; a new play
 * replaces the one before without a report.
 */
class VideoEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    enum class PlayState {
        PLAYING, PLAY_COMPLETION, STOP_PLAY, PLAY_ERROR_UNKNOWN, PLAY_ERROR_OVER_SIZED
    }

    /**
     * A non-opaque texture lets views below show through wherever no video is drawn.
     */
    private val textureView = TextureView(context).apply { isOpaque = false }
    private var surface: Surface? = null
    private var player: MediaPlayer? = null
    private var listener: ((PlayState) -> Unit)? = null
    private var mute = false

    init {
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun playVideoEffect(path: String, loop: Boolean, listener: (PlayState) -> Unit) {
        // The old player is released without going through end, so its listener hears nothing. Its
        // late callbacks then fail end's identity check.
        player?.release()
        this.listener = listener
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setDataSource(path)
            mp.isLooping = loop
            // With no surface yet, the video is attached later in onSurfaceTextureAvailable.
            surface?.let { mp.setSurface(it) }
            setVolume(mp)
            mp.setOnCompletionListener { end(mp, PlayState.PLAY_COMPLETION) }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mp.setOnErrorListener { _, _, _ ->
                end(mp, PlayState.PLAY_ERROR_UNKNOWN)
                true
            }
            // prepare runs synchronously on the calling thread. Its failures land in the catch and
            // end the play as PLAY_ERROR_UNKNOWN.
            mp.prepare()
            // The size is known only after prepare. Either side over the limit ends the play
            // before it starts; for example, 1920×2160 fails on its height.
            if (mp.videoWidth > MAX_VIDEO_SIZE || mp.videoHeight > MAX_VIDEO_SIZE) {
                end(mp, PlayState.PLAY_ERROR_OVER_SIZED)
                return
            }
            mp.start()
            // PLAYING is reported only after start has returned.
            listener(PlayState.PLAYING)
        } catch (e: Exception) {
            Log.printStackTrace(e)
            end(mp, PlayState.PLAY_ERROR_UNKNOWN)
        }
    }

    fun setMute(mute: Boolean) {
        this.mute = mute
        // The volume is applied to the current player at once, and to each new player in
        // playVideoEffect.
        player?.let { setVolume(it) }
    }

    fun suspend() {
        // Thanks to the isPlaying checks, suspend does nothing when already paused and resume does
        // nothing when already playing.
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun resume() {
        player?.takeIf { !it.isPlaying }?.start()
    }

    fun stop() {
        player?.let { end(it, PlayState.STOP_PLAY) }
    }

    private fun setVolume(mp: MediaPlayer) {
        val volume = if (mute) 0f else 1f
        mp.setVolume(volume, volume)
    }

    /**
     * Releases mp and reports state, unless mp was already replaced by a later play.
     */
    private fun end(mp: MediaPlayer, state: PlayState) {
        if (player !== mp) {
            return
        }
        player = null
        mp.release()
        // The listener is cleared before it is called, so a listener that starts a new play from
        // inside the callback keeps that play's new listener.
        val l = listener
        listener = null
        l?.invoke(state)
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        // A player that is already waiting gets the new surface at once.
        surface = Surface(texture).also { player?.setSurface(it) }
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        // The player is detached before the surface is released, so it no longer draws into it.
        player?.setSurface(null)
        surface?.release()
        surface = null
        // Returning true leaves the SurfaceTexture for TextureView to release.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window ends any play, and its listener hears STOP_PLAY.
        stop()
    }

    companion object {
        // Larger videos are refused; callers fall back to a smaller version.
        private const val MAX_VIDEO_SIZE = 2048
    }
}
