/*
 * A draggable ConstraintLayout that plays a muted, looping remote video preview with ExoPlayer and
 * offers a call button. startRemotePreviewByUrl plays a given URL at once, then posts a request by
 * uid; on success the response is stored for the call button, and a new non-empty play URL
 * replaces the current one. When playback reaches READY, the loading overlays are hidden, the view
 * is shown and an "end_dating" receiver is registered; that receiver stops playback and hides the
 * view on the main thread. The host must forward onResume and onPause. Detaching releases the
 * player, and reattaching builds a new one.
 */
package com.pelvonor.chat.modules.speeddating.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.util.EventLogger
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.RemotePreviewLayoutBinding
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.modules.index.dating.SpeedDatingInfo
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.PreviewLayoutMover
import com.pelvonor.chat.refactor.net.DefaultHttpDataSourceWithHeadersFactory
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import org.json.JSONObject

/*
 * 远端预览播放器
 * */
class RemotePreviewPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = RemotePreviewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Created by initExo in init and again in onAttachedToWindow after a release; every player
     * call assumes initExo has run.
     */
    private lateinit var exoPlayer: SimpleExoPlayer
    /**
     * Set by startRemotePreviewByUrl; a server play URL equal to it does not restart playback.
     */
    private var originUrl: String? = null
    private var datingCover: String = ""
    /**
     * Becomes true once startPlay has handed a source to the player; onResume and onPause touch
     * the player only when it is true.
     */
    private var active = false
    /**
     * True from onDetachedFromWindow until the next onAttachedToWindow rebuilds the player.
     */
    private var released = false
    private var uid: String? = null
    private var speedDatingInfo: SpeedDatingInfo? = null

    init {
        // Dragging is delegated to PreviewLayoutMover with a 16dp value and a 40dp-plus-status-bar
        // value; its return value decides whether the touch is consumed.
        setOnTouchListener { v, event ->
            PreviewLayoutMover.onTouchEvent(
                v!!,
                event!!,
                ScreenUtil.dp2px(16),
                ScreenUtil.dp2px(40).toFloat() + ScreenUtil.getStatusBarHeight()
            )
        }
        binding.callButton.onClick {
            // Does nothing until the uid request has stored speedDatingInfo; a null cover is
            // passed as an empty string.
            speedDatingInfo?.let {
                context?.let { context ->
                    AVChatManager.call(
                        context,
                        it.uid,
                        it.datingCover ?: "",
                        it.avatar,
                        it.nickname,
                        it.age.toString(),
                        it.gender.toString(),
                        it.countryNumber,
                        AVChatManager.AV_CHAT_VIDEO,
                        CreateInType.DATING.value,
                        CreateInType.CALL_DATING_CARD.value,
                        AVChatManager.AV_CHAT_CALL_FROM_CALL,
                        { _, _ ->

                        }
                    )
                }
            }
        }
        ImageLoader.displayAnimatedWebp(context, R.drawable.gif_loading_circle, binding.ivVideoLoading)
        // The player is built during construction, so startPlay can run as soon as the view
        // exists.
        initExo()
    }

    private fun initExo() {
        val renderersFactory = DefaultRenderersFactory(context)
        val trackSelector = DefaultTrackSelector(context)
        // With the minimum and maximum both at 1000 ms, at most about one second is kept buffered,
        // and playback starts after 10 ms of data. With time not prioritized over size, the byte
        // target can stop buffering before the time targets are met.
        val mLoadControl: LoadControl =
            DefaultLoadControl.Builder()
            // 最小缓冲、最大缓冲、开始播放所需缓冲、重新缓冲后播放所需缓冲，单位是ms
            .setBufferDurationsMs(1 * 1000, 1 * 1000, 10, 10) // 停止优先缓存策略
            .setPrioritizeTimeOverSizeThresholds(false)
        .build()
        exoPlayer = SimpleExoPlayer.Builder(context, renderersFactory)
        .setTrackSelector(trackSelector).setLoadControl(mLoadControl).build()
        with(binding.playerView) {
            player = exoPlayer
            useController = false
            // The width is kept and the height follows the video's aspect ratio.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        }
        // The preview is muted and repeats the current item without end.
        exoPlayer.setVolume(0f)
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        exoPlayer.addAnalyticsListener(EventLogger(DefaultTrackSelector(context)))
        exoPlayer.addListener(object : Player.EventListener { // 播放状态监听
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // This text is used only for logging and timing.
                val state = when (playbackState) {
                    Player.STATE_IDLE -> "初始状态"
                    Player.STATE_BUFFERING -> "数据加载状态"
                    Player.STATE_READY -> "开始播放状态"
                    Player.STATE_ENDED -> "播放完成状态"
                    else -> "未知状态"
                }
                // READY can be reached again after later buffering, so the overlays are hidden,
                // the view is shown and the receiver is registered on each such transition.
                if (playbackState == Player.STATE_READY) {
                    hiddenProgress()
                    handlePlaySuccess()
                    MyApplication.getInstance().timeConsuming("RemotePreviewPlayer $state：")
                }

                Log.d("RemotePreviewPlayer", "onPlaybackStateChanged $state $playbackState")
            }
        })
    }
    private fun startPlay(url: String) {
        // A new URL is ignored while the player is playing, so callers that switch URLs call
        // resetPlay first.
        if (exoPlayer.isPlaying) return
        val headers: MutableMap<String, String> = HashMap()
        val mUri = Uri.parse(url)
        mUri?.let { uri ->
            Log.d("RemotePreviewPlayer", "$uri $headers")
            val dataSourceFactory = DefaultHttpDataSourceWithHeadersFactory(headers)
            val mMediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                MediaItem.fromUri(uri)
            )

            exoPlayer.setMediaSource(mMediaSource)
            MyApplication.getInstance().timeConsuming("RemotePreviewPlayer play() ：")
            // Playback starts 5 ms into the media, and prepare then loads from that position.
            exoPlayer.seekTo(5)
            exoPlayer.prepare()
            exoPlayer.play()
            active = true
        }
    }

    private fun resetPlay() {
        // Stopping with reset true also clears the current media, so the next startPlay begins
        // from an empty player.
        exoPlayer.stop(true)
    }

    private fun hiddenProgress() {
        binding.videoPlayerCover.visibility = INVISIBLE
        binding.videoSkeleton.visibility = INVISIBLE
        binding.ivVideoLoading.visibility = INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (released) {
            initExo()
            released = false
        }
        // Added on attach and removed on detach so that the two calls stay paired.
        PressEffectUtil.addPressEffect(binding.callButton)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window stops playback, drops the media and releases the player. Reattaching
        // builds a new player but does not restart playback.
        resetPlay()
        exoPlayer.release()
        released = true
        // Pairs with the registration in handlePlaySuccess.
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
        PressEffectUtil.removePressEffect(binding.callButton)
    }

    private var resume = false
    fun onResume() {
        resume = true
        binding.playerView.onResume()
        // Only resumes a player that has been given media by startPlay.
        if (active) {
            exoPlayer.play()
        }
    }

    fun onPause() {
        resume = false
        if (active) {
            binding.playerView.onPause()
            exoPlayer.pause()
        }
    }

    /*
    * 用户开启预览
    * */
    fun startRemotePreviewByUid(uid: String) {
        this.uid = uid
        Requester
            .post("room/join-dating-from-index", this.toString())
            .addParam("to_uid", uid)
            .start(SpeedDatingInfo::class.java) {
                // Stored whatever requestErrorCode is, so the call button uses the last parsed
                // response.
                speedDatingInfo = it.parsedData
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    // For example, if originUrl is "A" and the server returns "A", nothing
                    // restarts; if it returns "B", playback resets and switches to B. An empty URL
                    // is ignored.
                    if (it.parsedData.datingPlayUrl.isNotEmpty() && it.parsedData.datingPlayUrl != originUrl) {
                        datingCover = it.parsedData.datingCover ?: ""
                        // Needed because startPlay returns early while the player is playing.
                        resetPlay()
                        startPlay(it.parsedData.datingPlayUrl)
                    }
                }
            }
    }

    /*
    * 按地址开启预览
    * */
    fun startRemotePreviewByUrl(url: String, uid: String) {
        // originUrl is set before the request so that its response can be compared with it.
        originUrl = url
        this.uid = uid
        startPlay(url)
        startRemotePreviewByUid(uid)
    }

    /**
     * The message arguments are ignored; the view work is posted to the main thread because a
     * message receiver may be called from another thread.
     */
    private val msgReceiver: (type: String, seqId: String, data: JSONObject) -> Boolean = { _, _, _ ->
        AppExecutors.mainThread().execute {
            resetPlay()
            visibility = GONE
        }
        true
    }

    /*
    * 成功播放
    * */
    private fun handlePlaySuccess() {
        visibility = VISIBLE
        MsgCenter.registerMsgReceiver(msgReceiver, "end_dating")
    }
}
