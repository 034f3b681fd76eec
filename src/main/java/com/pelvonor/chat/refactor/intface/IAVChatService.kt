/*
 * Declares the audio and video room contract that other code drives without knowing the engine
 * behind it. Callers register callbacks and preview layouts, enter a room by id and user id, and
 * then control the mic, mute, camera, previews and CDN publishing before exiting and destroying
 * it. The volume, audio-frame and room-message setters take nullable lambdas, so passing null
 * clears a callback. Results for room entry and previews come back through the nested Listener.
 */
package com.pelvonor.chat.refactor.intface

import android.widget.FrameLayout
import io.agora.rtc.IRtcEngineEventHandler

/**
 * 声网推出的服务只负责视频音频的控制
 * 各种业务还是走服务器的逻辑
 */
interface IAVChatService {
    fun setAudioVolumeIndicationListener(listener: ((Array<IRtcEngineEventHandler.AudioVolumeInfo>, totalVolume: Int) -> Unit)?)
    fun setAudioFrameListener(listener: ((data:ByteArray, dataLen:Int, objId:Int) -> Unit)?)
    fun setRoomMsgReceiver(receiver: ((type:Int, msg:String) -> Unit)?)
    fun setPreviewLayouts(localPreviewLayout: FrameLayout, remotePreviewLayout: FrameLayout)
    fun setAudioMode(audioMode: AudioMode)
    /**
     * The extra params are untyped varargs, so the interface fixes neither their count nor their
     * types.
     */
    fun enterRoom(roomId: String, userId: Int, vararg params: Any)
    fun exitRoom()
    fun destroy()
    fun onPause()
    fun onResume()
    fun upMic()
    fun downMic()
    fun mute(mute: Boolean)
    fun micOff(off: Boolean)
    fun muteRemote(userId: Int, mute: Boolean)
    fun sendRoomMsg(msgId:Int, msg: String)
    fun setHDMode(remote: Boolean, hdMode: Boolean)
    fun handsFree(handsFree: Boolean)
    fun setHeadsetMonitoring(enable: Boolean)
    fun startLocalPreview()
    fun stopLocalPreview()
    fun startRemotePreview(userId: Int)
    fun stopRemotePreview(userId: Int)
    fun setListener(listener: Listener)
    fun switchCamera()
    fun switchLocalVideo(open: Boolean)
    /**
     * Publishing to a CDN is driven by a URL string and stopped separately by
     * stopPublishCDNStream.
     */
    fun startPublishCDNStream(publishCDNUrl: String)
    fun stopPublishCDNStream()
    fun destroyCamera()

    interface Listener {
        fun onEnterRoomSuccess()
        fun onEnterRoomFailed()
        fun onLocalPreviewSuccess()// 预览成功
        fun onRemotePreviewSuccess()
        fun showUpMicVideoView(show: Boolean)
    }

    /**
     * These are the only two choices setAudioMode accepts.
     */
    enum class AudioMode {
        VOICE_CHAT, MUSIC
    }
}
