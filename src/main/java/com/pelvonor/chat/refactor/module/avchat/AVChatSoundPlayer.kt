package com.pelvonor.chat.refactor.module.avchat

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.util.Log

/**
 * Call and room sounds on the device's own tones: a ringing call loops the ringtone until stop(),
 * entering a live room plays the notification sound once. One sound plays at a time.
 */
class AVChatSoundPlayer private constructor() {

    enum class RingerTypeEnum(val ringtoneType: Int) {
        // 来电
        RING(RingtoneManager.TYPE_RINGTONE),
        // 呼叫中
        CONNECTING(RingtoneManager.TYPE_RINGTONE),
        // 速配来电
        DATING_CALL_IN(RingtoneManager.TYPE_RINGTONE)
    }

    private var player: MediaPlayer? = null

    fun play(type: RingerTypeEnum) {
        start(type.ringtoneType, true)
    }

    fun playEnterRoomRing() {
        start(RingtoneManager.TYPE_NOTIFICATION, false)
    }

    fun stop() {
        player?.run {
            try {
                stop()
            } catch (e: IllegalStateException) {
                Log.printStackTrace(e)
            }
            release()
        }
        player = null
    }

    private fun start(ringtoneType: Int, loop: Boolean) {
        stop()
        val uri = RingtoneManager.getDefaultUri(ringtoneType) ?: return
        // A device without that tone, or one the player cannot open, stays silent.
        try {
            MediaPlayer().also { player = it }.apply {
                setAudioAttributes(
                    AudioAttributes.Builder().setUsage(
                        if (loop) AudioAttributes.USAGE_NOTIFICATION_RINGTONE else AudioAttributes.USAGE_NOTIFICATION
                    ).build()
                )
                setDataSource(RefactorLibrary.application, uri)
                isLooping = loop
                setOnCompletionListener { if (!loop) this@AVChatSoundPlayer.stop() }
                prepare()
                start()
            }
        } catch (e: Exception) {
            Log.printStackTrace(e)
            stop()
        }
    }

    companion object {
        private val player = AVChatSoundPlayer()

        fun instance(): AVChatSoundPlayer = player
    }
}
