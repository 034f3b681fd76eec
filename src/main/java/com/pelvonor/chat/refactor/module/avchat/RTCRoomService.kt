/*
 * Runs an Android service that owns one Agora RtcEngine and drives it for two modes: one-to-one
 * chat (AVChatManager.inAVChat) and live rooms (LiveRoomManager.inLive). Clients bind through
 * LocalBinder, hand over preview FrameLayouts and a listener, then call enterRoom, start and stop
 * local and remote previews, switch the mic, speaker and CDN push, and finally exitRoom. Engine
 * callbacks in mRtcEventHandler log their status and then re-post their work through
 * AsyncTaskUtil.executeMainIntensiveTask, the main-looper handler or a view post before touching
 * listeners, views or CDN flags. Shared fields (currentRoomId, previewRemoteUserId,
 * localPreviewOpening, customVideoCapture) record what is live, and the preview, room and CDN
 * methods read and reset them. Binding or starting registers app-state and network callbacks and
 * may start a foreground notification; unbinding drops listeners and layouts, and onDestroy
 * releases the engine.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.bytedance.labcv.demo.model.ComposerNode
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest
import com.pelvonor.chat.refactor.intface.IAVChatService
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.TRTCNetStatistics
import com.pelvonor.chat.refactor.module.live.LiveActivity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.rtc.RtcVideoConsumer
import com.pelvonor.chat.refactor.net.msgservice.mqtt.MqttNetworkListener
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.PermissionUtil
import com.pelvonor.chat.refactor.util.TranslateResource

import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.mediaio.AgoraDefaultSource
import io.agora.rtc.models.ChannelMediaOptions
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

import java.io.File
import java.nio.charset.Charset

/**
 * Several fields below are public, so code holding the LocalBinder can read or replace them
 * directly without the null checks and logging of the interface methods.
 */
class RTCRoomService : Service(), IAVChatService {

    /**
     * The two notification ids let chat and live use separate foreground notifications;
     * MAX_LOW_FPS is how many zero-frame-rate stats reports onLocalVideoStats counts before it
     * acts.
     */
    private companion object {
        const val ONGOING_NOTIFICATION_ID = 2

        const val LIVING_NOTIFICATION_ID = 3
        private const val MAX_LOW_FPS = 5
    }

    /**
     * Bound to the main looper; it carries the stats hop in onRtcStats and the delayed CDN push,
     * and destroy clears every pending message on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays null if RtcEngine.create throws in init, and is set back to null by destroy; most
     * methods therefore check it first and only log when it is null.
     */
    var rtcEngine: RtcEngine? = null
    /**
     * Assigned only by setPreviewLayouts and cleared by resetResource; besides hosting
     * localPreview it is the post target for most listener callbacks, so while it is null those
     * callbacks are not delivered.
     */
    var localPreviewLayout: FrameLayout? = null
    var remotePreviewLayout: FrameLayout? = null
    /**
     * Texture view used only when a live-room viewer watches another user;
     * startAudienceRemotePreview moves it into localPreviewLayout.
     */
    var audiencePreview: TextureView? = null
    private var listener: IAVChatService.Listener? = null
    /**
     * True only after startCustomVideoCapturePreview got through without throwing, and set false
     * by startDefaultLocalPreview; switchCamera and stopLocalPreview branch on this flag, not on
     * whether customVideoCapturer exists.
     */
    private var customVideoCapture = false

    @Suppress("SpellCheckingInspection")
    private val fps = 15
    /**
     * Set true by both local preview start paths and false by stopLocalPreview; setPreviewLayouts
     * and the foreground callback read it to decide whether to restart the preview.
     */
    private var localPreviewOpening: Boolean = false
    /**
     * Zero means no remote video is shown; start and stop both refuse uid 0, so it never names a
     * real user.
     */
    private var previewRemoteUserId = 0
    private var localPreview: TextureView? = null
    private var remotePreview: TextureView? = null
    @Suppress("SpellCheckingInspection")
    private var customVideoCapturer: RTCAVChatCustomVideoCapturer? = null
    /**
     * Empty means no room; enterRoom sets it before the join result is known, and onError and
     * exitRoom clear it.
     */
    var currentRoomId: String = ""
    private var onStatisticsListener: ((TRTCNetStatistics) -> Unit)? = null
    private var audioFrameListener: ((ByteArray, Int, Int) -> Unit)? = null
    private var audioVolumeIndicationListener: ((Array<IRtcEngineEventHandler.AudioVolumeInfo>, Int) -> Unit)? =
        null
    private var roomMsgReceiver: ((Int, String) -> Unit)? = null
    /**
     * Matches the UTF-8 encoding in sendRoomMsg, so text sent by one client decodes unchanged on
     * another.
     */
    val roomMsgCharset: Charset = Charset.forName("UTF-8")
    /**
     * Written only from the engine's RTMP state callback, so it lags behind startPublishCDNStream
     * and stopPublishCDNStream until the engine reports.
     */
    var publishingCDN: Boolean = false                  //是否正在推CDN流
    var currentPublishCDNUrl: String? = null            //当前的CDN推流地址
    /**
     * Set back to 0 by startPublishCDNStream whenever a new or different URL is pushed.
     */
    var publishCDNUrlRetryCount: Int = 0                //CDN重试次数
    private var channelId: String? = null
    private var manager: ActivityManager? = null
    private var info: ActivityManager.MemoryInfo? = null
    /**
     * Counts zero-frame-rate reports; non-zero reports do not reset it, so the MAX_LOW_FPS reports
     * need not come in a row.
     */
    private var lowFpsCount = 0 //帧率为0的个数

    private val binder = LocalBinder()

    /**
     * Returned from onBind; a client in the same process reads service to call this instance's
     * methods directly.
     */
    inner class LocalBinder : Binder() {
        val service: RTCRoomService
            get() = this@RTCRoomService
    }

    /**
     * Passed to RtcEngine.create in init and also added in enterRoom and removed in exitRoom and
     * destroy, so whether it receives events depends on which of those ran last.
     */
    private val mRtcEventHandler = object : IRtcEngineEventHandler() {

        // Ignored in live rooms. In chat, any report under 8 fps logs memory use; each report of
        // exactly 0 fps also counts toward MAX_LOW_FPS, and on reaching it the counter restarts
        // and destroyCamera is scheduled unless an AVChatNewActivity is open.
        override fun onLocalVideoStats(stats: LocalVideoStats?) {
            super.onLocalVideoStats(stats)
            if (LiveRoomManager.inLive) {
                return
            }
            stats!!.let {
                val sentFrameRate = it.sentFrameRate
                if (sentFrameRate < 8) {
                    if (it.sentFrameRate == 0) {
                        lowFpsCount++
                        if (lowFpsCount >= MAX_LOW_FPS) {
                            lowFpsCount = 0
                            if (ActivityList.findActivity(AVChatNewActivity::class.java.name).isNotEmpty()) {
                                AVChatStatusLogHelper.writerLog("fps=0 在视频聊页面 ", 1)
                            } else {
                                AVChatStatusLogHelper.writerLog("fps=0 不在视频聊页面 挂断，停止相机", 1)
                                AsyncTaskUtil.executeMainIntensiveTask { destroyCamera() }
                            }
                        }
                    }
                    // getMemoryInfo refills the reusable MemoryInfo created in onCreate; dividing
                    // by 1048576 turns bytes into megabytes, so availMem 3221225472 logs as 3072M,
                    // and a missing object logs 0M.
                    manager?.getMemoryInfo(info)
                    AVChatStatusLogHelper.writerLog(
                        "fps: ${it.sentFrameRate}  memory： ${(info?.availMem ?: 0) / 1048576}M / ${(info?.totalMem ?: 0) / 1048576}M ",
                        1
                    )
                }
            }
        }

        // Clearing currentRoomId lets a later enterRoom with the same room id go through, since
        // enterRoom returns early when the id matches.
        override fun onError(err: Int) {
            super.onError(err)
            AVChatStatusLogHelper.writerLog("房间内错误(拨号/接通失败)，错误码: $err", 1)
            currentRoomId = ""
            AsyncTaskUtil.executeMainIntensiveTask {
                notifyEnterRoomFailed()
            }
        }

        // Only reports success to the listener; currentRoomId was already set by enterRoom when
        // the join was requested.
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            AVChatStatusLogHelper.writerLog("进房成功(拨号/接通成功)(JoinChannel)，耗时: ${elapsed}ms", 1)
            AsyncTaskUtil.executeMainIntensiveTask {
                notifyEnterRoomSuccess()
            }
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)
        }

        // The renewal needs a network round trip through AVChatManager, started from the
        // main-thread task.
        override fun onTokenPrivilegeWillExpire(token: String?) {
            super.onTokenPrivilegeWillExpire(token)
            AsyncTaskUtil.executeMainIntensiveTask {
                handleTokenPrivilegeWillExpire()
            }
        }

        // Each action queued in afterLeaveChannelRunnableList runs once and the list is emptied,
        // so a later leave does not run it again.
        override fun onLeaveChannel(stats: RtcStats?) {
            super.onLeaveChannel(stats)
            afterLeaveChannelRunnableList.forEach { it.invoke() }
            afterLeaveChannelRunnableList.clear()
            AVChatStatusLogHelper.writerLog("退出房间成功", 1)
        }

        // In live rooms the anchor is recognised by a uid whose text equals
        // LiveRoomManager.roomId; for uid 1024 and roomId "1024" the status becomes LIVE, any
        // other uid is logged as joining the mic.
        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            when {
                AVChatManager.inAVChat -> {
                    AVChatStatusLogHelper.writerLog("用户${uid}已进房,正准备接通", 1)
                }
                LiveRoomManager.inLive -> {
                    if (uid.toString() != LiveRoomManager.roomId) {
                        AVChatStatusLogHelper.writerLog("用户${uid}上麦", 1)
                    } else {
                        AVChatStatusLogHelper.writerLog("主播${uid}已进房", 1)
                        LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.LIVE)
                    }
                }
            }

            // Every join, in either mode, is handled on the main thread.
            AsyncTaskUtil.executeMainIntensiveTask {
                handleUserJoined(uid)
            }
        }

        // Only the anchor going offline in a live room changes state, to LIVE_END; other users
        // going offline, and any user in chat, are just ignored here.
        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            if (LiveRoomManager.inLive && uid.toString() == LiveRoomManager.roomId) {
                AVChatStatusLogHelper.writerLog("主播${uid}退出房间", 1)
                LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.LIVE_END)
            }
        }

        override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
            super.onUserEnableVideo(uid, enabled)
        }

        // Fires for the engine's own capture path; when the custom capturer runs, the same
        // listener call comes from the callback set up in initBeauty.
        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
            super.onFirstLocalVideoFrame(width, height, elapsed)
            AVChatStatusLogHelper.writerLog(
                "本地预览首帧视频画面到达(未开启自定义视频采集)，表示已接通并且预览正常，可以回调。" +
                        "width:$width, height:$height",
                1
            )
            localPreviewLayout?.post {
                listener?.onLocalPreviewSuccess()
            }
        }

        /**
         * 远端用户首帧到达
         */
        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
            AVChatStatusLogHelper.writerLog(
                "远端预览首帧视频画面到达，表示已接通并且预览正常，可以回调。" +
                        "userId:$uid, width:$width, height:$height, 耗时: $elapsed", 1
            )
            // Posted on localPreviewLayout rather than the remote layout, so the remote success
            // call is lost while no local layout is set.
            localPreviewLayout?.post {
                listener?.onRemotePreviewSuccess()
            }
        }

        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
            AVChatStatusLogHelper.writerLog(
                "远端用户${uid}视频流可用状态改变: $state, 原因: $reason, 耗时: $elapsed",
                1
            )
            if (state == 2 && reason == 0) {   //远端视频流开始解码
                localPreviewLayout?.post {
                    listener?.onRemotePreviewSuccess()
                }
            }
            if (reason == 5 || reason == 7) {   //远端停止发送视频或退房
                // This branch is not limited to live rooms. A LiveRoomManager.roomId or
                // currentPlayingVideoUid that does not parse as Int matches no uid.
                if (uid == LiveRoomManager.roomId.toIntOrNull()) {   //主播
                    AVChatStatusLogHelper.writerLog("主播${uid}离开频道", 1)
                    // wantTalk records whether the status was WANT_TALK when the anchor left; it
                    // is read before postValue, which replaces the value only later on the main
                    // thread.
                    LiveRoomManager.wantTalk =
                        LiveRoomManager.liveStatusLiveData.value == LiveRoomManager.Status.WANT_TALK
                    LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.LIVE_END)
                } else {   //麦上用户
                    // Only the mic user whose video is currently shown is torn down; other users
                    // stopping video change nothing.
                    if (LiveRoomManager.currentPlayingVideoUid.toIntOrNull() == uid) {
                        AVChatStatusLogHelper.writerLog("麦上用户${uid}离开频道", 1)
                        stopRemotePreview(uid)
                        localPreviewLayout?.post {
                            listener?.showUpMicVideoView(false)
                        }
                    }
                }
            }
        }

        override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed)
            AVChatStatusLogHelper.writerLog(
                "远端用户" + uid + "音频流可用状态改变: " + state +
                        ", 原因: " + reason + ", 耗时: " + elapsed, 1
            )
        }

        // enterRoom turns these reports on only for live rooms, at a 1000 ms interval; a
        // registered listener receives the speakers array as it came.
        override fun onAudioVolumeIndication(
            speakers: Array<AudioVolumeInfo>?,
            totalVolume: Int
        ) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            audioVolumeIndicationListener?.invoke(speakers!!, totalVolume)
        }

        // Copies the engine stats into TRTCNetStatistics: cpuAppUsage is scaled by 100 and
        // cpuTotalUsage is not, so 0.25 becomes 25 and 37.6 becomes 37 after toInt. Null stats
        // still dispatch an object holding its defaults.
        override fun onRtcStats(stats: RtcStats?) {
            super.onRtcStats(stats)
            handler.post {
                val statistics = TRTCNetStatistics()
                stats?.let {
                    statistics.appCpu = (it.cpuAppUsage * 100).toInt()
                    statistics.systemCpu = it.cpuTotalUsage.toInt()
                    statistics.rtt = it.gatewayRtt
                    statistics.upLoss = it.txPacketLossRate
                    statistics.downLoss = it.rxPacketLossRate
                    statistics.sendBytes = it.txBytes
                    statistics.receiveBytes = it.rxBytes
                }
                AsyncTaskUtil.executeMainIntensiveTask {
                    onStatisticsListener?.invoke(statistics)
                }
            }
        }

        // Only RUNNING sets publishingCDN, and only IDLE or FAILURE clears it; any other state
        // keeps the previous value.
        override fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int) {
            super.onRtmpStreamingStateChanged(url, state, errCode)
            AVChatStatusLogHelper.writerLog(
                "CDN转推回调，errCode:${errCode}，state:$state，转推地址:$url",
                1
            )
            AsyncTaskUtil.executeMainIntensiveTask {
                when (state) {
                    Constants.RTMP_STREAM_PUBLISH_STATE_RUNNING -> {    //正在运行
                        publishingCDN = true
                    }
                    Constants.RTMP_STREAM_PUBLISH_STATE_IDLE,
                    Constants.RTMP_STREAM_PUBLISH_STATE_FAILURE -> {    //未推流或失败
                        publishingCDN = false
                    }
                }
            }
        }

        // Bytes are decoded with the same UTF-8 charset used for sending; a null payload is
        // dropped and no callback is made.
        override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
            super.onStreamMessage(uid, streamId, data)
            AsyncTaskUtil.executeMainIntensiveTask {
                data?.let {
                    roomMsgReceiver?.invoke(streamId, String(it, roomMsgCharset))
                }
            }
        }
    }

    /**
     * The memory objects are created before init, so they already exist when the engine starts
     * sending stats callbacks.
     */
    override fun onCreate() {
        super.onCreate()
        manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        info = ActivityManager.MemoryInfo()
        init()
    }

    /**
     * The handler is detached first so no callbacks arrive during teardown, and pending handler
     * posts are cleared so the delayed CDN push cannot run after rtcEngine is nulled.
     * RtcEngine.destroy is the static call that releases the engine singleton.
     */
    override fun destroy() {
        AVChatStatusLogHelper.writerLog("结束", 2)
        rtcEngine?.removeHandler(mRtcEventHandler)
        handler.removeCallbacksAndMessages(null)
        RtcEngine.destroy()
        rtcEngine = null
        localPreview = null
        remotePreview = null
        customVideoCapturer?.destroy()
        customVideoCapturer = null
        resetResource()
        previewRemoteUserId = 0
    }

    /**
     * Removes the foreground notification before releasing the engine and views.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        destroy()
    }

    /**
     * With remote true the encoder is reset to 1280x720 at 1130 Kbps in HD or 640x360 at 800 Kbps
     * otherwise, both at fps in fixed portrait. The remote user priority is updated whenever a
     * remote preview is active, whatever remote is.
     */
    override fun setHDMode(remote: Boolean, hdMode: Boolean) {
        if (rtcEngine != null) {
            if (remote) {
                val configuration = VideoEncoderConfiguration()
                when (hdMode) {
                    true -> {
                        configuration.dimensions = VideoEncoderConfiguration.VD_1280x720
                        configuration.bitrate = 1130
                    }
                    false -> {
                        configuration.dimensions = VideoEncoderConfiguration.VD_640x360
                        configuration.bitrate = 800
                    }
                }
                configuration.frameRate = fps
                configuration.orientationMode =
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                rtcEngine!!.setVideoEncoderConfiguration(configuration)
            }
            if (previewRemoteUserId != 0) {
                rtcEngine!!.setRemoteUserPriority(
                    previewRemoteUserId,
                    if (hdMode) 50
                    else 100
                )
            }
        }
    }

    override fun setAudioFrameListener(listener: ((ByteArray, Int, Int) -> Unit)?) {
        audioFrameListener = listener
    }

    override fun setAudioVolumeIndicationListener(listener: ((Array<IRtcEngineEventHandler.AudioVolumeInfo>, Int) -> Unit)?) {
        audioVolumeIndicationListener = listener
    }

    /**
     * msgId is passed as the stream id, so receivers get it back as streamId in onStreamMessage;
     * without an engine the message is silently dropped.
     */
    override fun sendRoomMsg(msgId: Int, msg: String) {
        rtcEngine?.let {
            it.sendStreamMessage(msgId, msg.toByteArray(Charset.forName("UTF-8")))
        }
    }

    override fun setRoomMsgReceiver(receiver: ((Int, String) -> Unit)?) {
        roomMsgReceiver = receiver
    }

    /**
     * params[0] is passed as the join token, so params must hold at least one element. A call for
     * the room already joined is ignored; any other current room is left first. When the app is in
     * neither chat nor live mode, role and audio are left untouched but the join still happens.
     */
    override fun enterRoom(roomId: String, userId: Int, vararg params: Any) {
        if (rtcEngine == null || currentRoomId == roomId) {
            return
        }
        if (!TextUtils.isEmpty(currentRoomId)) {
            AVChatStatusLogHelper.writerLog("退出房间(准备接通/通话结束)", 1)
            rtcEngine!!.removeHandler(mRtcEventHandler)
            rtcEngine!!.leaveChannel()
            publishingCDN = false
            currentRoomId = ""
        }
        // Added again here because the block above, and exitRoom, remove it.
        rtcEngine!!.addHandler(mRtcEventHandler)
        when {
            AVChatManager.inAVChat -> {
                AVChatStatusLogHelper.writerLog("速配进房", 1)
                switchLocalPreview(AVChatManager.isVideoChat)
                rtcEngine!!.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
                when {
                    AVChatManager.isVideoChat -> {
                        // The source follows whether a custom capturer exists at all, not whether
                        // custom capture is currently running.
                        rtcEngine!!.setVideoSource(if (customVideoCapturer != null) RtcVideoConsumer() else AgoraDefaultSource())
                        rtcEngine!!.setAudioProfile(4, 3)
                        rtcEngine!!.setDefaultAudioRoutetoSpeakerphone(true)
                        rtcEngine!!.enableLocalVideo(true)
                    }
                    AVChatManager.isAudioChat -> {
                        rtcEngine!!.setAudioProfile(4, 1)
                        rtcEngine!!.setDefaultAudioRoutetoSpeakerphone(false)
                        rtcEngine!!.enableLocalVideo(false)
                    }
                }
            }
            LiveRoomManager.inLive -> {
                AVChatStatusLogHelper.writerLog("直播进房", 1)
                // The local user is the anchor when the room id is its own user id: roomId "1024"
                // with userId 1024 gives broadcaster and a local preview, userId 77 gives audience
                // and no preview.
                switchLocalPreview(roomId == userId.toString())
                rtcEngine!!.setClientRole(if (roomId == userId.toString()) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE)
                rtcEngine!!.setAudioProfile(4, 3)
                rtcEngine!!.setDefaultAudioRoutetoSpeakerphone(true)
                rtcEngine!!.enableLocalVideo(true)
                rtcEngine!!.enableAudioVolumeIndication(1000, 3, false)
            }
        }
        rtcEngine!!.setParameters("{\"che.audio.opensl\":false}")
        val channelMediaOptions = ChannelMediaOptions()
        // With video auto-subscribe off, a remote user's video shows only after
        // muteRemoteVideoStream(uid, false), which the preview methods call.
        channelMediaOptions.autoSubscribeVideo = false
        val result =
            rtcEngine!!.joinChannel(params[0].toString(), roomId, null, userId, channelMediaOptions)
        // Stored whatever join returned; a failed join is reported later through onError, which
        // clears it again.
        currentRoomId = roomId
        AVChatStatusLogHelper.writerLog(
            "进入房间(JoinChannel) result:$result roomId: $roomId, userId: $userId",
            1
        )
    }

    /**
     * The room id is cleared even without an engine; with one, the remote and local previews and
     * CDN flag are reset before leaving the channel.
     */
    override fun exitRoom() {
        currentRoomId = ""
        if (rtcEngine == null) {
            return
        }
        if (previewRemoteUserId != 0) {
            stopRemotePreview(previewRemoteUserId)
        }
        stopLocalPreview()
        publishingCDN = false
        AVChatStatusLogHelper.writerLog("退出房间(挂断)", 2)
        rtcEngine!!.leaveChannel()
        rtcEngine!!.removeHandler(mRtcEventHandler)
    }

    /**
     * The public overload never forces a reattach, so passing the same local layout again keeps
     * the current views.
     */
    override fun setPreviewLayouts(localPreviewLayout: FrameLayout, remotePreviewLayout: FrameLayout) {
        setPreviewLayouts(localPreviewLayout, remotePreviewLayout, false)
    }

    /**
     * Routes to the custom capturer only while customVideoCapture is true; otherwise the engine
     * switches its own camera.
     */
    @Suppress("SpellCheckingInspection")
    override fun switchCamera() {
        if (rtcEngine != null) {
            if (customVideoCapture) {
                customVideoCapturer?.switchCamera()
            } else {
                rtcEngine!!.switchCamera()
            }
            AVChatStatusLogHelper.writerLog("切换相机成功", 1)
        }
    }

    override fun destroyCamera() {
    }

    /**
     * Checks run in order: no user, no engine, then a missing layout or view for the current mode;
     * outside chat and live nothing happens, and in live the local user's own id is skipped. The
     * real switch runs later on the main thread.
     */
    override fun startRemotePreview(userId: Int) {
        when {
            userId == 0 -> {
                AVChatStatusLogHelper.writerLog("开始远端视频预览失败，远端用户不存在", 1)
                return
            }
            rtcEngine == null -> {
                AVChatStatusLogHelper.writerLog("开始远端视频预览失败，rtcEngine为null", 1)
                return
            }
            AVChatManager.inAVChat -> {
                when {
                    remotePreviewLayout == null -> {
                        AVChatStatusLogHelper.writerLog("速配开始远端视频预览失败，因为预览View为null", 1)
                        return
                    }
                    remotePreview == null -> {
                        AVChatStatusLogHelper.writerLog("开始远端视频预览失败，因为预览remotePreview为null", 1)
                        return
                    }
                }
                AsyncTaskUtil.executeMainIntensiveTask {
                    // Re-checked inside the posted task because previewRemoteUserId may change
                    // before it runs. The previous user's video is muted before the new one is
                    // bound, and previewRemoteUserId is updated even when no switch was needed.
                    if (previewRemoteUserId != userId &&
                        remotePreviewLayout != null
                    ) {
                        if (previewRemoteUserId != 0) {
                            rtcEngine!!.muteRemoteVideoStream(previewRemoteUserId, true)
                            AVChatStatusLogHelper.writerLog("停止远端视频预览", 0)
                        }
                        AVChatStatusLogHelper.writerLog("开始远端视频预览 setupRemoteVideo ", 1)
                        rtcEngine!!.muteRemoteVideoStream(userId, false)
                        rtcEngine!!.setupRemoteVideo(
                            VideoCanvas(
                                remotePreview,
                                Constants.RENDER_MODE_HIDDEN,
                                userId
                            )
                        )
                        AVChatStatusLogHelper.writerLog("视频聊开始远端视频预览userId: $userId", 1)
                    }
                    previewRemoteUserId = userId
                }
            }
            LiveRoomManager.inLive -> {
                if (userId != PreferenceManager.getInstance().userId) {
                    when {
                        remotePreviewLayout == null -> {
                            AVChatStatusLogHelper.writerLog("直播间开始远端视频预览失败，因为预览View为null", 1)
                            return
                        }
                        remotePreview == null -> {
                            AVChatStatusLogHelper.writerLog("直播间开始远端视频预览失败，因为预览remotePreview为null", 1)
                            return
                        }
                    }
                    AsyncTaskUtil.executeMainIntensiveTask {
                        if (previewRemoteUserId != userId &&
                            remotePreviewLayout != null
                        ) {
                            if (previewRemoteUserId != 0) {
                                rtcEngine!!.muteRemoteVideoStream(previewRemoteUserId, true)
                                AVChatStatusLogHelper.writerLog("停止远端视频预览", 1)
                            }
                            AVChatStatusLogHelper.writerLog("开始远端视频预览 setupRemoteVideo ", 1)
                            rtcEngine!!.muteRemoteVideoStream(userId, false)
                            rtcEngine!!.setupRemoteVideo(
                                VideoCanvas(
                                    remotePreview,
                                    Constants.RENDER_MODE_HIDDEN,
                                    userId
                                )
                            )
                            AVChatStatusLogHelper.writerLog("开始远端视频预览userId$userId", 1)
                        } else {
                            AVChatStatusLogHelper.writerLog("直播间开始远端视频预览状态: $userId", 1)
                        }
                        previewRemoteUserId = userId
                    }
                }
            }
        }
    }

    /**
     * Mutes the user's video stream but leaves its canvas in place; previewRemoteUserId clears
     * only when it names this user.
     */
    override fun stopRemotePreview(userId: Int) {
        when {
            userId == 0 -> {
                AVChatStatusLogHelper.writerLog("停止远端视频预览失败，远端用户不存在", 1)
                return
            }
            rtcEngine == null -> {
                AVChatStatusLogHelper.writerLog("停止远端视频预览失败，rtcEngine为null", 1)
                return
            }
        }
        rtcEngine!!.muteRemoteVideoStream(userId, true)
        if (userId == previewRemoteUserId) {
            previewRemoteUserId = 0
        }
        AVChatStatusLogHelper.writerLog("停止远端视频预览", 1)
    }

    /**
     * 重启本地预览
     */
    fun reStartLocalPrevew() {
        // This is the capturer's own initBeauty, not the service's, so it is skipped when no
        // capturer was created; startLocalPreview then picks the path.
        customVideoCapturer?.initBeauty()
        startLocalPreview()
    }

    /**
     * Does not look at localPreviewOpening, so calling it again restarts the preview instead of
     * being ignored.
     */
    override fun startLocalPreview() {
        when {
            rtcEngine == null -> {
                AVChatStatusLogHelper.writerLog("本地视频预览失败，rtcEngine为null", 1)
                return
            }
            customVideoCapturer != null -> startCustomVideoCapturePreview()
            else -> startDefaultLocalPreview()
        }
    }

    /**
     * Any CDN push is stopped first, then the capture path chosen by customVideoCapture; the
     * custom path also empties localPreviewLayout, which startCustomVideoCapturePreview refills.
     */
    override fun stopLocalPreview() {
        when {
            rtcEngine == null -> {
                AVChatStatusLogHelper.writerLog("停止本地视频预览失败，rtcEngine为null", 1)
                return
            }
        }
        stopPublishCDNStream()
        AVChatStatusLogHelper.writerLog("停止本地视频预览", 1)
        when {
            customVideoCapture -> {
                customVideoCapturer?.stopPreView()
                localPreviewLayout?.removeAllViews()
                AVChatStatusLogHelper.writerLog("停止自定义视频采集", 1)
            }
            else -> {
                rtcEngine?.stopPreview()
            }
        }
        localPreviewOpening = false
    }

    /**
     * Actions run once after the engine reports the channel was left, in onLeaveChannel.
     */
    private val afterLeaveChannelRunnableList = ArrayList<() -> Unit>()
    /**
     * When a push is live its URL is removed and currentPublishCDNUrl nulled, which also resets
     * the retry count; so pushing A while A is live still sets the count to 0. The new URL is
     * added 400 ms later on the main handler.
     */
    override fun startPublishCDNStream(publishCDNUrl: String) {
        if (rtcEngine == null) {
            AVChatStatusLogHelper.writerLog("未开始CDN旁路转推，rtcEngine为null", 1)
            return
        }
        if (publishingCDN) {
            AVChatStatusLogHelper.writerLog("正在停止当前的CDN旁路转推", 1)
            rtcEngine!!.removePublishStreamUrl(currentPublishCDNUrl)
            currentPublishCDNUrl = null
        }
        if (currentPublishCDNUrl == null ||
            currentPublishCDNUrl != publishCDNUrl
        ) {
            publishCDNUrlRetryCount = 0
        }
        handler.postDelayed({
            rtcEngine!!.addPublishStreamUrl(publishCDNUrl, false)
            currentPublishCDNUrl = publishCDNUrl
            AVChatStatusLogHelper.writerLog("正在开始CDN旁路转推，转推地址:$publishCDNUrl", 1)
        }, 400)
    }

    /**
     * Only removes the URL; publishingCDN stays true until the engine reports IDLE or FAILURE.
     */
    override fun stopPublishCDNStream() {
        if (rtcEngine == null) {
            AVChatStatusLogHelper.writerLog("停止CDN旁路转推失败，rtcEngine为null", 1)
            return
        }
        if (!publishingCDN) {
            AVChatStatusLogHelper.writerLog("无需停止CDN旁路转推，因为没有开始转推", 1)
            return
        }
        rtcEngine!!.removePublishStreamUrl(currentPublishCDNUrl)
        currentPublishCDNUrl = null
        AVChatStatusLogHelper.writerLog("正在停止CDN旁路转推", 1)
    }

    /**
     * Affects incoming audio from all remote users; the local mic is handled separately by micOff.
     */
    override fun mute(mute: Boolean) {
        if (rtcEngine == null) {
            AVChatStatusLogHelper.writerLog("静音设置失败，rtcEngine为null", 1)
            return
        }
        rtcEngine!!.muteAllRemoteAudioStreams(mute)
        AVChatStatusLogHelper.writerLog(if (mute) "已静音" else "已解除静音", 1)
    }

    /**
     * Per-user form of mute: only this user's incoming audio changes.
     */
    override fun muteRemote(userId: Int, mute: Boolean) {
        if (rtcEngine == null) {
            AVChatStatusLogHelper.writerLog("静音$userId 设置失败，rtcEngine为null", 1)
            return
        }
        rtcEngine!!.muteRemoteAudioStream(userId, mute)
        AVChatStatusLogHelper.writerLog(if (mute) "已静音: $userId" else "已解除静音: $userId", 1)
    }

    /**
     * Stops or resumes publishing local audio; what the local user hears is unchanged.
     */
    override fun micOff(off: Boolean) {
        if (rtcEngine == null) {
            AVChatStatusLogHelper.writerLog("本地音频设置失败，rtcEngine为null", 1)
            return
        }
        rtcEngine!!.muteLocalAudioStream(off)
        if (off) {
            AVChatStatusLogHelper.writerLog("关闭麦克风", 1)
        } else {
            AVChatStatusLogHelper.writerLog("开启麦克风", 1)
        }
    }

    override fun setAudioMode(audioMode: IAVChatService.AudioMode) {

    }

    override fun setListener(listener: IAVChatService.Listener) {
        this.listener = listener
    }

    /**
     * No-op without an engine, and unlike its neighbours it logs nothing.
     */
    override fun setHeadsetMonitoring(enable: Boolean) {
        rtcEngine?.enableInEarMonitoring(enable)
    }

    override fun handsFree(handsFree: Boolean) {
        if (rtcEngine == null) {
            AVChatStatusLogHelper.writerLog("设置AudioRoute失败，rtcEngine为null", 1)
            return
        }
        rtcEngine!!.setEnableSpeakerphone(handsFree)
        if (handsFree) {
            AVChatStatusLogHelper.writerLog("开启免提", 1)
        } else {
            AVChatStatusLogHelper.writerLog("关闭免提", 1)
        }
    }

    /**
     * The permission result arrives asynchronously; only on grant does the user become a
     * broadcaster with audio on, while local video is kept closed and openLocalVideo is reset.
     */
    override fun upMic() {
        if (rtcEngine == null) {
            AVChatStatusLogHelper.writerLog("用户上麦失败，rtcEngine为null", 1)
            return
        }
        PermissionUtil.requestPermissions(
            TranslateResource.getStringResources(R.string.permission_audio),
            ActivityPermissionRequest.SEND_VOICE
        ) { result ->
            if (result) {
                AVChatStatusLogHelper.writerLog("用户上麦", 1)
                rtcEngine!!.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
                rtcEngine!!.setAudioProfile(4, 3)
                rtcEngine!!.setDefaultAudioRoutetoSpeakerphone(true)
                switchLocalPreview(false)
                LiveRoomManager.openLocalVideo = false
            }
        }
    }

    /**
     * Local video and preview, and with them any CDN push, are stopped before the role drops to
     * audience.
     */
    override fun downMic() {
        switchLocalVideo(false)
        LiveRoomManager.openLocalVideo = false
        rtcEngine?.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        AVChatStatusLogHelper.writerLog("用户下麦", 1)
    }

    /**
     * Opening ensures a capturer exists, starts the preview, marks the local user as the playing
     * video and pushes to CDN. The URL is prefix, stream id and suffix joined; if roomInInfo is
     * null each part becomes the text "null".
     */
    override fun switchLocalVideo(open: Boolean) {
        if (rtcEngine == null) {
            AVChatStatusLogHelper.writerLog("用户切换本地视频开关失败，rtcEngine为null", 1)
            return
        }
        when {
            open -> {
                initBeauty()
                startLocalPreview()
                LiveRoomManager.currentPlayingVideoUid =
                    PreferenceManager.getInstance().userId.toString()
                rtcEngine!!.enableLocalVideo(true)
                val roomInInfo = LiveRoomManager.roomInInfo
                startPublishCDNStream(
                    roomInInfo?.livePushPrefix + roomInInfo?.streamId + roomInInfo?.livePushSuffix
                )
            }
            else -> {
                stopLocalPreview()
                rtcEngine!!.enableLocalVideo(false)
            }
        }
    }

    override fun onPause() {

    }

    override fun onResume() {

    }


    /**
     * The same binder is returned on every bind; bindService also registers callbacks and may
     * start the foreground notification.
     */
    override fun onBind(intent: Intent?): IBinder {
        bindService(intent)
        return binder
    }

    override fun onRebind(intent: Intent?) {
        bindService(intent)
        super.onRebind(intent)
    }

    /**
     * Returning true asks the system to call onRebind for later binds, which registers the
     * callbacks again through bindService.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        resetResource()
        stopForeground(true)
        ActivityList.unRegisterAppBackgroundStatusChangedCallback(appChangeListener)
        MqttNetworkListener.get().removeNetworkChangedListener(callback)
        return true
    }

    /**
     * Called from onRtcStats on the main thread; it is cleared by resetResource on unbind.
     */
    fun setOnStatisticsListener(listener: (TRTCNetStatistics) -> Unit) {
        onStatisticsListener = listener
    }

    /**
     * Opening does nothing while a preview is already open or no local layout is set. Closing
     * stops the preview only if one is open. With a capturer, startLocalPreview repeats the engine
     * check before choosing the custom path.
     */
    fun switchLocalPreview(open: Boolean) {
        AVChatStatusLogHelper.writerLog("切换本地预览(开启视频)：$open", 1)
        when {
            open -> {
                if (!localPreviewOpening) {
                    when {
                        localPreviewLayout != null -> {
                            AVChatStatusLogHelper.writerLog("开始本地视频预览", 1)
                            when {
                                customVideoCapturer != null -> startLocalPreview()
                                else -> startDefaultLocalPreview()
                            }
                        }
                        else -> {
                            AVChatStatusLogHelper.writerLog("未开始本地视频预览，因为预览View为null", 1)
                        }
                    }
                }
            }
            localPreviewOpening -> stopLocalPreview()
        }
    }

    /**
     * The flags are saved first because stopLocalPreview clears localPreviewOpening and
     * stopRemotePreview clears previewRemoteUserId. The remote restart then passes
     * startRemotePreview's previewRemoteUserId != userId check, since that field is 0 again.
     * Layouts are compared by equals, so passing the same view objects changes nothing.
     */
    private fun setPreviewLayouts(
        localPreviewLayout: FrameLayout,
        remotePreviewLayout: FrameLayout,
        force: Boolean
    ) {
        if (this.localPreviewLayout != localPreviewLayout || force) {
            val oldLocalPreviewOpening = localPreviewOpening
            if (oldLocalPreviewOpening) {
                stopLocalPreview()
            }
            this.localPreviewLayout = localPreviewLayout
            (localPreview?.parent as? FrameLayout)?.removeView(localPreview)
            localPreviewLayout.addView(localPreview)
            if (oldLocalPreviewOpening) {
                startLocalPreview()
            }
        }
        if (this.remotePreviewLayout != remotePreviewLayout) {
            val oldRemotePreviewUserId = previewRemoteUserId
            if (previewRemoteUserId != 0) {
                stopRemotePreview(previewRemoteUserId)
            }
            this.remotePreviewLayout = remotePreviewLayout
            (remotePreview!!.parent as? FrameLayout)?.removeView(remotePreview)
            remotePreviewLayout.addView(remotePreview)
            if (oldRemotePreviewUserId != 0) {
                startRemotePreview(oldRemotePreviewUserId)
            }
        }
    }


    /**
     * Moves localPreview into the layout, points the engine at the custom source and starts the
     * capturer. Any Throwable falls back to the default preview, which clears customVideoCapture;
     * in both outcomes the preview counts as open.
     */
    private fun startCustomVideoCapturePreview() {
        if (rtcEngine == null) {
            AVChatStatusLogHelper.writerLog("自定义视频采集失败，rtcEngine为null", 1)
            return
        }
        AVChatStatusLogHelper.writerLog("开始自定义视频采集", 1)
        try {
            (localPreview!!.parent as? ViewGroup)?.removeView(localPreview)
            localPreviewLayout?.removeAllViews()
            localPreviewLayout?.addView(localPreview)
            rtcEngine!!.setVideoSource(RtcVideoConsumer())
            customVideoCapturer?.startPreview()
            customVideoCapture = true
        } catch (e: Throwable) {
            AVChatStatusLogHelper.writerLog("自定义视频采集失败", 1)
            try {
                localPreviewLayout?.removeView(localPreview)
            } catch (e1: Throwable) {
                //ignore
            }
            startDefaultLocalPreview()
        }
        localPreviewOpening = true
    }

    /**
     * localPreviewOpening is set at once, before the posted task binds localPreview under the
     * local user id and starts the engine preview.
     */
    private fun startDefaultLocalPreview() {
        if (rtcEngine == null) {
            AVChatStatusLogHelper.writerLog("SDK自带视频采集失败，rtcEngine为null", 1)
            return
        }
        AVChatStatusLogHelper.writerLog("开始SDK自带视频采集", 1)
        AsyncTaskUtil.executeMainIntensiveTask {
            customVideoCapture = false
            rtcEngine?.setupLocalVideo(
                VideoCanvas(
                    localPreview,
                    Constants.RENDER_MODE_HIDDEN,
                    PreferenceManager.getInstance().userId
                )
            )
            rtcEngine?.setVideoSource(AgoraDefaultSource())
            rtcEngine?.startPreview()
        }
        localPreviewOpening = true
    }

    /**
     * The channel id resource is used as both the channel id and its visible name. Tapping opens
     * AVChatNewActivity, and startForeground uses the chat notification id.
     */
    @Suppress("DEPRECATION")
    private fun showAVChatNotification() {
        val title: String = TranslateResource.getStringResources(R.string.poppo_running_background)
        val message: String = TranslateResource.getStringResources(R.string.notification_title_video_talking_msg)

        channelId = TranslateResource.getStringResources(R.string.notification_id_talk)
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat.from(this).createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }

        val pendingIntent = PendingIntent.getActivity(
            this,
            1001,
            Intent(
                this,
                AVChatNewActivity::class.java
            ),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(this, channelId!!)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .build()
        startForeground(ONGOING_NOTIFICATION_ID, notification)
    }

    @Suppress("DEPRECATION")
    private fun showLiveNotification() {
        val title: String = TranslateResource.getStringResources(R.string.notification_title_living)
        val message: String = TranslateResource.getStringResources(R.string.notification_title_living_msg)
        channelId = TranslateResource.getStringResources(R.string.notification_id_living)
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat.from(this).createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        // Extras let LiveActivity reopen the current room and see that it was opened from the
        // notification.
        val intent = Intent(this, LiveActivity::class.java).apply {
            putExtra("roomId", LiveRoomManager.roomId)
            putExtra("from", "notify")
        }
        val pendingIntent = PendingIntent.getActivity(
            this,
            1001,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(this, channelId!!)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .build()
        startForeground(LIVING_NOTIFICATION_ID, notification)
    }

    /**
     * true means the app went to the background. On return to the foreground an open local preview
     * is stopped and started again; the stop also ends any CDN push, and the restart does not
     * bring it back.
     */
    private val appChangeListener: (Boolean) -> Unit = {
        AVChatStatusLogHelper.writerLog(if (it) "切换到后台" else "切换到前台")
        if (!(it)) {
            AVChatStatusLogHelper.writerLog("切换到前台")
            if (localPreviewOpening) {
                stopLocalPreview()
                startLocalPreview()
            }
        } else {
            AVChatStatusLogHelper.writerLog("切换到后台")
        }
    }

    /**
     * Called on bind, rebind and each start. The notification is posted only on API 26 and up, and
     * only in chat or live mode.
     */
    private fun bindService(intent: Intent?) {
        intent?.getBooleanExtra("isBackground", true)
        ActivityList.registerAppBackgroundStatusChangedCallback(appChangeListener)
        MqttNetworkListener.get().addNetworkChangedListener(callback)
        if (Build.VERSION.SDK_INT >= 26) {
            when {
                AVChatManager.inAVChat -> {
                    showAVChatNotification()
                }
                LiveRoomManager.inLive -> {
                    showLiveNotification()
                }
            }
        }
    }

    /**
     * The platform's default onStartCommand calls onStart, so a start runs bindService twice: once
     * in onStartCommand and once here.
     */
    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
        bindService(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        bindService(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Engine creation uses the app id resource and mRtcEventHandler, then sets live-broadcast
     * profile, video on and the same 640x360, 800 Kbps setup as non-HD mode. If anything throws,
     * the texture views are still created through the static RtcEngine call.
     */
    private fun init() {
        currentRoomId = ""
        try {
            rtcEngine = RtcEngine.create(
                RefactorLibrary.getApplication(),
                getString(R.string.agora_rtc_app_id), mRtcEventHandler
            )
            rtcEngine!!.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            rtcEngine!!.enableVideo()
            val configuration = VideoEncoderConfiguration()
            configuration.dimensions = VideoEncoderConfiguration.VD_640x360
            configuration.bitrate = 800
            configuration.frameRate = fps
            configuration.orientationMode =
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            rtcEngine!!.setVideoEncoderConfiguration(configuration)
        } catch (e: Exception) {
            AVChatStatusLogHelper.writerLog("SDK初始化失败\n${Log.getStackTraceString(e)}", 1)
        }
        localPreview = RtcEngine.CreateTextureView(RefactorLibrary.getApplication())
        remotePreview = RtcEngine.CreateTextureView(RefactorLibrary.getApplication())
        audiencePreview = RtcEngine.CreateTextureView(RefactorLibrary.getApplication())
        localPreview!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        remotePreview!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        audiencePreview!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        initBeauty()
        AVChatStatusLogHelper.clearLog()
    }

    /**
     * Builds the capturer at most once, on localPreview; its first-frame callback posts
     * onLocalPreviewSuccess. If construction throws, customVideoCapturer stays null and the
     * default capture is used.
     */
    private fun initBeauty() {
        if (customVideoCapturer == null) {
            try {
                customVideoCapturer = RTCAVChatCustomVideoCapturer(localPreview!!) {
                    AVChatStatusLogHelper.writerLog(
                        "本地预览首帧视频画面到达(自定义视频采集)，表示已接通并且预览正常，可以回调。",
                        1
                    )
                    localPreviewLayout?.post {
                        listener?.onLocalPreviewSuccess()
                    }
                }
            } catch (e: Exception) {
                AVChatStatusLogHelper.writerLog("美颜模块初始化失败\n${Log.getStackTraceString(e)}", 1)
            }
        }
    }

    // 网络状态变化回调
    private val callback: (Boolean) -> Unit = RoomNetworkStateCallback

    /**
     * A single object, so the instance added in bindService is the same one removed in onUnbind.
     */
    private object RoomNetworkStateCallback : (Boolean) -> Unit {
        override fun invoke(state: Boolean) {
            if (state) {
                AVChatStatusLogHelper.writerLog("用户网络连接正常", 1)
            } else {
                AVChatStatusLogHelper.writerLog("用户网络连接断开", 1)
            }
        }
    }

    /**
     * Empties both layouts and drops them, the listener and every callback, so later engine events
     * reach no one until they are set again.
     */
    private fun resetResource() {
        handler.removeCallbacks { }
        localPreviewLayout?.removeAllViews()
        remotePreviewLayout?.removeAllViews()
        localPreviewLayout = null
        remotePreviewLayout = null
        listener = null
        onStatisticsListener = null
        audioFrameListener = null
        audioVolumeIndicationListener = null
        roomMsgReceiver = null
    }

    private fun notifyEnterRoomSuccess() {
        listener?.onEnterRoomSuccess()
    }

    private fun notifyEnterRoomFailed() {
        listener?.onEnterRoomFailed()
    }

    /**
     * Fetches a fresh token for currentRoomId; a null response is only logged and the old token
     * stays in use.
     */
    private fun handleTokenPrivilegeWillExpire() {
        AVChatManager.getAgoraToken(currentRoomId){
            if (it != null){
                rtcEngine!!.renewToken(it.data.token)
                AVChatStatusLogHelper.writerLog("更新rtc频道token",1)
            }else{
                AVChatStatusLogHelper.writerLog("更新rtc频道token失败，原因：AGORA_TEST异常",1)
            }
        }
    }

    /**
     * Every join unmutes all remote audio, undoing an earlier mute(true). In video chat the joined
     * user is bound to remotePreview at once; in live, startRemotePreview runs only when the local
     * user is not inRoom and the joined uid matches the room info id.
     */
    private fun handleUserJoined(uid: Int) {
        rtcEngine!!.muteAllRemoteAudioStreams(false)
        if (AVChatManager.inAVChat && AVChatManager.isVideoChat()) {
            rtcEngine!!.setupRemoteVideo(VideoCanvas(remotePreview, 1, uid))
        } else if (LiveRoomManager.inLive) {
            if (!LiveRoomManager.inRoom(PreferenceManager.getInstance().userId.toString()) && LiveRoomManager.getRoomInInfo()?.id == uid.toString()) {
                startRemotePreview(uid)
            }
        }
    }

    private fun dispatchNetStatistics(myStatics: TRTCNetStatistics) {
        onStatisticsListener?.invoke(myStatics)
    }

    private fun dispatchStreamMessage(streamId: Int,data: ByteArray?) {
        roomMsgReceiver?.invoke(streamId,data?.toString(roomMsgCharset) ?: "")
    }

    private fun handleRtmpStreamingState(state: Int, errCode: Int, url: String?) {
        when (state) {
            0 -> {
                if (publishingCDN) {
                    AVChatStatusLogHelper.writerLog("已停止CDN转推, errCode:$errCode", 1)
                }
                publishingCDN = false
            }
            2 -> {
                publishingCDN = true
                AVChatStatusLogHelper.writerLog("已开始CDN转推，errCode:$errCode，转推地址:$url", 1)
            }
            4 ->{
                publishingCDN = false
                if(url != null && currentPublishCDNUrl != null && url == currentPublishCDNUrl){
                    if(publishCDNUrlRetryCount < 3){
                        startPublishCDNStream(url)
                        publishCDNUrlRetryCount ++
                        AVChatStatusLogHelper.writerLog("CDN转推失败，errCode:$errCode, 正在重试",1)
                    }else{
                        AVChatStatusLogHelper.writerLog("CDN转推失败，errCode:$errCode, 已重试3次，不再重试",1)
                    }
                }
            }
        }
    }

    private fun exitRoomFromVideoStats() {
        exitRoom()
    }

    /**
     * A viewer who is neither the anchor nor watching the anchor gets the chosen user in
     * audiencePreview inside localPreviewLayout. Otherwise the user is shown in remotePreview, and
     * currentPlayingVideoUid changes only for non-anchors. In both cases the earlier user is muted
     * first; an id that does not parse mutes uid 0. Nothing happens while the target layout is
     * null.
     */
    fun startAudienceRemotePreview(userId: Int) {
        if (userId.toString() != LiveRoomManager.roomId && !LiveRoomManager.inAnchor(
                PreferenceManager.getInstance().userId.toString()
            )) {
            // 观众端
            localPreviewLayout?.let {
                // 先静音当前正在播放的远端画面
                if (LiveRoomManager.currentPlayingVideoUid.isNotEmpty()) {
                    // Only one remote video is unmuted at a time, which limits download to the
                    // stream on screen.
                    rtcEngine!!.muteRemoteVideoStream(
                        LiveRoomManager.currentPlayingVideoUid.toIntOrNull() ?: 0,
                        true
                    )
                }
                var fl = audiencePreview?.parent as? FrameLayout
                fl?.removeView(audiencePreview)
                it.addView(audiencePreview)
                LiveRoomManager.currentPlayingVideoUid =
                    userId.toString() //将当前播放的uid更新为该用户uid
                rtcEngine!!.muteRemoteVideoStream(userId, false)
                rtcEngine!!.setupRemoteVideo(
                    VideoCanvas(
                        audiencePreview,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        userId
                    )
                )
                AVChatStatusLogHelper.writerLog("直播间观众开始预览${userId} 画面", 1)
            }
        } else {
            remotePreviewLayout?.let {
                // 先静音当前正在播放的远端画面
                if (LiveRoomManager.currentPlayingVideoUid.isNotEmpty()) {
                    rtcEngine!!.muteRemoteVideoStream(
                        LiveRoomManager.currentPlayingVideoUid.toIntOrNull() ?: 0,
                        true
                    )
                }
                if (!LiveRoomManager.inAnchor(userId.toString())) {
                    LiveRoomManager.currentPlayingVideoUid =
                        userId.toString() //将当前播放的uid更新为该用户uid
                }
                rtcEngine!!.muteRemoteVideoStream(userId, false)
                rtcEngine!!.setupRemoteVideo(
                    VideoCanvas(
                        remotePreview,
                        VideoCanvas.RENDER_MODE_HIDDEN,
                        userId
                    )
                )
                AVChatStatusLogHelper.writerLog("直播间开始预览${userId} 画面", 1)
            }
        }
    }

    // s:美颜
    fun setComposeNodes(nodes: Array<String>) {
        // The beauty calls below pass straight to the custom capturer and do nothing when it was
        // never created.
        customVideoCapturer?.setComposeNodes(nodes)
    }

    fun updateComposeNode(node: ComposerNode) {
        customVideoCapturer?.updateComposeNode(node)
    }

    fun setFilter(file: File?) {
        customVideoCapturer?.setFilter(file)
    }

    fun onFilterValueChanged(cur: Float) {
        customVideoCapturer?.onFilterValueChanged(cur)
    }

    fun onStickerSelect(sticker: String) {
        customVideoCapturer?.onStickerSelect(sticker)
    }
    // e
}
