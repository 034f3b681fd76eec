/*
 * Shows one speed-dating recommendation as a card inside a SlideSwitchCardLayout, with a muted
 * looping video, profile text, a follow button, a call button and a countdown bar that moves on to
 * the next card when it runs out. The card layout drives it through the Card callbacks:
 * onSoonActive prefetches data, onActive plays the video or starts a request, onSoonInActive
 * follows a swipe in progress, and onInactive clears everything for reuse. The host calls onResume
 * and onPause. Only while active and resumed can a countdown timeout, an "end_dating" message or a
 * call action switch cards. A switch requested mid-swipe is deferred through shouldSwitch.
 */
package com.pelvonor.chat.modules.index.dating

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.util.EventLogger
import com.jiandanlangman.requester.BaseParsedData
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.jiandanlangman.requester.Response
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.databinding.WidgetMeetCardLayoutBinding
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.net.DefaultHttpDataSourceWithHeadersFactory
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource.getStringResources
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.widget.SelectDialog
import com.pelvonor.chat.utils.resToString
import com.pelvonor.common.utils.clickWithTrigger
import org.json.JSONObject

/**
 * 智能速配卡片
 */
class MeetCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), SlideSwitchCardLayout.Card {

    private companion object {
        /**
         * Fade length in milliseconds for the content and cover alpha animations.
         */
        @Deprecated("")
        const val ANIMATION_DURATION = 200L
    }

    /**
     * Inflated straight into this ConstraintLayout because attachToParent is true, so no separate
     * addView is needed.
     */
    private val binding = WidgetMeetCardLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Every request is tagged with this string so that onInactive can cancel this card's pending
     * requests with one Requester.cancelAll call.
     */
    private val requestTag = this@MeetCardView.toString()
    private val interpolator = AccelerateInterpolator()

    /**
     * True between onActive and onInactive. It gates playback after a late response and gates
     * every card switch.
     */
    private var active = false
    /**
     * Set while a swipe is part way through. It makes switchToNextCard defer the switch instead of
     * asking the layout to switch.
     */
    private var sliding = false
    /**
     * Records a switch that was deferred during a swipe. onActive, or onSoonInActive at percent 0,
     * carries it out.
     */
    private var shouldSwitch = false
    /**
     * Keeps onSoonActive and onActive from starting a second join-dating request while one is
     * still pending.
     */
    private var requestingData = false
    /**
     * Replaced by a new instance in onAttachedToWindow after a detach has released the old one.
     * The released flag below tracks this.
     */
    private lateinit var exoPlayer: SimpleExoPlayer
    /**
     * Set on detach so the next attach knows it must rebuild the player before use.
     */
    private var released = false

    /**
     * Null means no recommendation is loaded. canAction, showCall and clickCall all do nothing in
     * that state.
     */
    private var speedDatingInfo: SpeedDatingInfo? = null
    /**
     * Holds the click action until the last-free-chat dialog is confirmed.
     */
    private var lastFreeCallBack: (() -> Unit)? = null

    //倒计时 100为单位，即 1s=100,精度
    private var countNum = 10
    /**
     * When true the countdown runnable stops re-posting itself. stopCount does not remove an
     * already posted tick, so that tick still runs and decrements once.
     */
    private var isStop: Boolean = false
    /**
     * Mirrors the host's onResume/onPause. switchToNextCard does nothing while this is false.
     */
    private var resume = false

    init {
        //修正顶部距离
        (binding.cardView.layoutParams as LayoutParams).topMargin = ScreenUtil.dp2px(12)
        // Pulsing rings behind the call button: three circles on a 1600 cycle.
        binding.callButtonBg.setDuration(1600)
        binding.callButtonBg.setCircleCount(3)
        binding.callButtonBg.startAnimation()
        // Each tap target passes its report action to clickCall. After it runs, clickCall switches
        // to the next card with toLeftSlide false.
        binding.callButton.clickWithTrigger {
            clickCall {
                userClickAgreeAction()
            }
        }
        binding.contentLayout.clickWithTrigger {
            clickCall {
                userClickFullAction()
            }
        }
        binding.rflVideo.clickWithTrigger {
            clickCall {
                userClickFullAction()
            }
        }
        binding.tvFan.clickWithTrigger {
            fan()
        }
        // Opens the profile only after data has loaded, so the uid extra is the shown user's uid.
        binding.vToHomepage.clickWithTrigger {
            if(canAction()){
                val intent = Intent(context, HomepageActivity::class.java)
                intent.putExtra("uid", speedDatingInfo?.uid)
                context.startActivity(intent)
            }
        }
        // The call button stays hidden until playVideoAndShowButtons has data to show.
        hiddenCall()
        ImageLoader.displayAnimatedWebp(context, R.drawable.webp_loading_gray, binding.ivCardLoading)
        ImageLoader.displayAnimatedWebp(
            context,
            R.drawable.gif_loading_circle,
            binding.ivVideoLoading
        )
        initExo()
    }

    /**
     * If the user has exactly one free chat left (canFreeChat 1, freeCount 1), the callback is
     * stored and the confirm dialog is shown instead. Otherwise the callback runs and the card
     * switches without sliding left. With no data loaded nothing happens.
     */
    private fun clickCall(callBack: () -> Unit) {
        speedDatingInfo?.apply {
            if (canFreeChat == 1 && freeCount == 1) {
                lastFreeCallBack = callBack
                showLastFreeCountDialog()
                return
            }
            callBack.invoke()

            switchToNextCard(false)
        }
    }

    /**
     * The player is built muted, auto-playing and looping one item, so a card video repeats
     * silently until it is reset or paused.
     */
    private fun initExo() {
        val factory = DefaultRenderersFactory(context)
        val selector = DefaultTrackSelector(context)
        exoPlayer = SimpleExoPlayer.Builder(context, factory)
            .setTrackSelector(selector)
            .build()
        binding.playerView.player = exoPlayer
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        //开启播放
        exoPlayer.playWhenReady = true
        //音量大小（0~1.f）
        exoPlayer.volume = 0f
        //设置视频重复播放
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        //日志信息打印
        exoPlayer.addAnalyticsListener(EventLogger(DefaultTrackSelector(context)))
        exoPlayer.addListener(object : Player.EventListener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                val stateString: String = when (state) {
                    Player.STATE_IDLE -> {
                        "初始状态"
                    }
                    Player.STATE_BUFFERING -> {
                        "数据加载状态"
                    }
                    Player.STATE_READY -> {
                        "开始播放状态"
                    }
                    Player.STATE_ENDED -> {
                        "播放完成状态"
                    }
                    else -> {
                        "未知状态"
                    }
                }
                // The video skeleton and spinner are hidden only when the first frames are ready.
                // Buffering after that does not bring them back.
                if (state == Player.STATE_READY) {
                    hiddenProgress()
                }
                kotlin.run {
                    Log.d("meetcard", "onPlaybackStateChanged $stateString $state")
                }
            }
        })
    }

    /**
     * A dating play URL is parsed as it is. A show file name is first resolved through OtherUtil,
     * and headerMap is passed along with it. The same map then supplies the HTTP headers for the
     * data source, and a null uri skips playback entirely.
     */
    private fun starPlay(url: String, isDatingUrl: Boolean) {
        var uri: Uri? = null
        val headerMap = HashMap<String, String>()
        if (isDatingUrl) {
            uri = Uri.parse(url)
        } else {
            uri = OtherUtil.setDataSource(OtherUtil.getFileDomainUrl(url), headerMap)
        }
        uri?.apply {
            Log.d("meetcard", "$uri $headerMap")
            val httpDataSourceFactory = DefaultHttpDataSourceWithHeadersFactory(headerMap)
            val mediaSource =
                ProgressiveMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(this))
            exoPlayer.setMediaSource(mediaSource)
            // Starts 10 ms into the media, then prepares and plays. The media source must be set
            // before prepare.
            exoPlayer.seekTo(10L)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    private fun resetPlay(){
        // Stops the player and clears its media, so the next starPlay builds a fresh source.
        exoPlayer.stop(true)
    }

    private fun hiddenProgress() {
        binding.videoSkeleton.visibility = View.INVISIBLE
        binding.ivVideoLoading.visibility = View.INVISIBLE
    }

    /**
     * Follows the shown user. Only on success does it toast, hide the follow button and report the
     * action. Failures are silent.
     */
    private fun fan() {
        Requester.post("user-fav/create", requestTag)
            .addParam("fuid", speedDatingInfo?.uid.toString())
            .start { response: Response<BaseParsedData> ->
                if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                    ToastUtils.showToast(getStringResources(R.string.close_account_process_success))
                    binding.tvFan.visibility = View.GONE
                    UploadActionUtils.addAction(
                        "dating:card_follow#${speedDatingInfo?.uid}",
                        "速配-关注",
                        "click"
                    )
                }
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A card re-added after detach needs a new player because the old one was released.
        if (released) {
            initExo()
            released = false
        }
        PressEffectUtil.addPressEffect(binding.callButton)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window releases the player and stops listening for "end_dating".
        // Reattaching builds a new player; playback starts again with the next onActive.
        exoPlayer.release()
        released = true
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
        PressEffectUtil.removePressEffect(binding.callButton)
    }

    override fun onSoonActive() {
        // Prefetch while the card is about to become visible. Nothing is done if data is present
        // or a request is already in flight.
        if (!requestingData && speedDatingInfo == null) {
            requestDataFromServer()
        }
    }

    override fun onActive() {
        active = true
        sliding = false
        // Carries out a switch that was deferred while this card was being swiped.
        if (shouldSwitch) {
            switchToNextCard()
        }
        // If the request is still pending, its callback starts playback itself, because active is
        // now true.
        if (speedDatingInfo == null) {
            if (!requestingData) {
                requestDataFromServer()
            }
        } else {
            playVideoAndShowButtons()
        }
    }

    override fun onSoonInActive(percent: Float, toLeftSlide: Boolean, handScroll: Boolean) {
        hiddenCall()
        // percent 0 means the swipe snapped back and 1 means it completed. Values in between mean
        // the swipe is still in progress. Only a completed swipe by hand is reported, as reject
        // when sliding left and agree otherwise.
        when (percent) {
            0f, 1f -> {
                if (handScroll && percent == 1f) {
                    if (toLeftSlide) {
                        userRejectAction()
                    } else {
                        userAgreeAction()
                    }
                }
                sliding = false
                // On snap-back the card is visible again. It either performs the deferred switch
                // or resumes the video and countdown.
                if (percent == 0f) {
                    showCall()
                    if (shouldSwitch) {
                        switchToNextCard()
                    } else {
                        exoPlayer.play()
                        resumeCount()
                    }
                }
            }
            else -> {
                // During the swipe the video and countdown pause. sliding makes any timeout or
                // message switch wait.
                if (exoPlayer.isPlaying) {
                    exoPlayer.pause()
                    stopCount()
                }
                sliding = true
            }
        }
    }

    override fun onInactive() {
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
        // Topics were subscribed only for a nonzero uid in playVideoAndShowButtons, so they are
        // unsubscribed under the same condition.
        if ((speedDatingInfo?.uid ?: 0) != 0) {
            MsgCenter.unSubscribe(*speedDatingInfo!!.datingServerTopic.toTypedArray())
        }
        Requester.cancelAll(requestTag)
        if (active) {
            // The player is reset only if its tag still equals this card's play URL or file name,
            // which are the two values playVideoAndShowButtons stores.
            var tag: String = speedDatingInfo?.datingPlayUrl ?: ""
            if (tag == binding.playerView.tag) {
                binding.playerView.tag = null
                resetPlay()
            } else {
                tag = speedDatingInfo?.showFileName ?: ""
                if (tag == binding.playerView.tag) {
                    binding.playerView.tag = null
                    resetPlay()
                }
            }
        }
        // Returns the card to a blank, faded-out state, with all flags cleared and data dropped,
        // so it can be reused for the next recommendation.
        binding.emptyDataHint.visibility = View.GONE
        binding.cover.animate().cancel()
        binding.contentLayout.animate().cancel()
        binding.contentLayout.alpha = 0f
        active = false
        sliding = false
        shouldSwitch = false
        requestingData = false
        removeCount()
        speedDatingInfo = null
        hiddenCall()
        binding.pbCountDown.visibility = View.GONE
    }

    /**
     * resume is set before switchToNextCard, so returning to the screen always reports a system
     * reject and moves to the next card if this card is active.
     */
    fun onResume() {
        resume = true
        binding.playerView.onResume()
        rejectAction()
        switchToNextCard()
        binding.callButtonBg.startAnimation()
    }

    fun onPause() {
        resume = false
        // Only the active card has a running video and countdown to pause.
        if (active) {
            binding.playerView.onPause()
            exoPlayer.pause()
            stopCount()
            binding.callButtonBg.stopAnimation()
        }
    }

    /**
     * Lets other code block actions until a recommendation has loaded.
     */
    override fun canAction(): Boolean {
        return speedDatingInfo != null
    }

    /**
     * Switches only while active and resumed. During a swipe it resets the card, fades the cover
     * in and defers the switch. Otherwise it asks the layout two parents up to switch, so this
     * view must be nested exactly that way.
     */
    private fun switchToNextCard(toLeftSlide: Boolean = true) {
        if (active && resume) {
            if (sliding) {
                hiddenCall()
                removeCount()
                resetPlay()
                binding.cover.animate().cancel()
                binding.cover.animate().alpha(1f).setDuration(ANIMATION_DURATION)
                    .setInterpolator(interpolator).setListener(null).start()
                shouldSwitch = true
            } else {
                shouldSwitch = false
                (parent.parent as SlideSwitchCardLayout).switch_(toLeftSlide)
            }
        }
    }

    /**
     * 请求速配信息
     */
    private fun requestDataFromServer() {
        // A detached card would receive a result it cannot show, so no request is made.
        if (!isAttachedToWindow) return
        showLoading()
        hiddenCall()
        requestingData = true
        Requester.post("room/join-dating", requestTag)
            .addParam("is_dating", if (AVChatManager.isIdle()) 1 else 0)
            .start(SpeedDatingInfo::class.java) { response: Response<SpeedDatingInfo> ->
                if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                    // A response with uid 0 means there is no one to show. It is handled like an
                    // empty result, with the no-data hint.
                    if (response.parsedData.uid != 0) {
                        UploadActionUtils.addAction(
                            "dating:card_show#${response.parsedData.uid}",
                            "速配-推荐",
                            "browse"
                        )
                        speedDatingInfo = response.parsedData
                        ImageLoader.displayImage(
                            context, response.parsedData.datingCover ?: "",
                            binding.cover, false
                        )
                        binding.gender.setGenderAge(
                            "2",
                            response.parsedData.age.toString(),
                            1
                        )
                        // Server-formatted HTML price text takes priority. Otherwise the numeric
                        // price is followed by the per-minute unit string.
                        if (!TextUtils.isEmpty(response.parsedData.videoChatJiaText)) {
                            binding.tvVideoChatPrice.text =
                                Html.fromHtml(response.parsedData.videoChatJiaText)
                        } else {
                            binding.tvVideoChatPrice.text =
                                response.parsedData.videoChatPrice.toString() + resToString(R.string.unit_money_per_min)
                        }
                        binding.nickname.text = response.parsedData.nickname
                        binding.sign.text = response.parsedData.sign
                        // Joins city, height and job with double spaces. A height or job equal to
                        // the localized "secret" text becomes empty, so a secret height gives
                        // "city    job".
                        binding.country.text =
                            response.parsedData.city + "  " + (if (response.parsedData.detail_height == getStringResources(
                                    R.string.secret
                                )
                            ) "" else response.parsedData.detail_height) + "  " + (if (response.parsedData.job == getStringResources(
                                    R.string.secret
                                )
                            ) "" else response.parsedData.job)
                        binding.tvId.text =
                            getStringResources(R.string.app_name) + " " + getStringResources(R.string.id_label) + " " + response.parsedData.uid
                        // The follow button is shown unless isFav is the string "1".
                        if (response.parsedData.isFav == "1") binding.tvFan.visibility =
                            View.GONE else binding.tvFan.visibility = View.VISIBLE
                        binding.contentLayout.animate().cancel()
                        binding.contentLayout.animate().alpha(1f).setDuration(ANIMATION_DURATION)
                            .setInterpolator(interpolator).start()
                        binding.cover.animate().cancel()
                        binding.cover.alpha = 1f
                        // Any remaining free chats switch the call button to the free style and
                        // show the remaining count. Otherwise the paid style is used and the count
                        // is hidden.
                        if (response.parsedData.canFreeChat == 1 && response.parsedData.freeCount > 0) {
                            binding.callButtonBg.setColors(intArrayOf(0xFFFF5DAC.toInt(), 0xFFFF6AE2.toInt()))
                            binding.tvCall.text = getStringResources(R.string.btn_dating_free_text)
                            binding.callButton.setBackgroundResource(R.drawable.selector_btn_speed_dating_free_r24)
                            binding.tvFreeCount.visibility = View.VISIBLE
                            binding.tvFreeCount.text =
                                "(" + getStringResources(R.string.text_remaining) + response.parsedData.freeCount + getStringResources(
                                    R.string.text_times
                                ) + ")"
                        } else {
                            binding.callButtonBg.setColors(intArrayOf(0xFF02A4BA.toInt(), 0xFF18DDBD.toInt()))
                            binding.tvCall.text = getStringResources(R.string.btn_dating_text)
                            binding.callButton.setBackgroundResource(R.drawable.selector_btn_speed_dating_r24)
                            binding.tvFreeCount.visibility = View.GONE
                        }

                        // A response that arrives before the card is active only fills the views.
                        // onActive starts playback later.
                        if (active) {
                            playVideoAndShowButtons()
                        }
                    } else {
                        speedDatingInfo = null
                        binding.emptyDataHint.setText(R.string.meet_no_data_hint)
                        hiddenCall()
                        hiddenLoading()
                    }
                } else {
                    // Network or parse failure: data is cleared and the load-failed hint is shown
                    // through hiddenLoading.
                    speedDatingInfo = null
                    binding.emptyDataHint.setText(R.string.meet_load_failed_hint)
                    hiddenCall()
                    hiddenLoading()
                }
                requestingData = false
            }
    }

    private fun hiddenCall() {
        binding.callButton.visibility = View.GONE
        binding.callButtonBg.visibility = View.GONE
        binding.tvCall.visibility = View.GONE
        binding.ivCall.visibility = View.GONE
    }

    private fun showCall() {
        // The call button is never shown without loaded data, even on a snap-back after an empty
        // result.
        if (speedDatingInfo != null) {
            binding.callButton.visibility = View.VISIBLE
            binding.callButtonBg.visibility = View.VISIBLE
            binding.tvCall.visibility = View.VISIBLE
            binding.ivCall.visibility = View.VISIBLE
        }
    }

    private fun showLoading() {
        binding.ivCardLoading.visibility = View.VISIBLE
        binding.ivVideoLoading.visibility = View.VISIBLE
        binding.tvLoading.visibility = View.VISIBLE
        binding.videoSkeleton.visibility = View.VISIBLE
        binding.emptyDataHint.visibility = View.GONE
    }

    private fun hiddenLoading() {
        binding.ivCardLoading.visibility = View.GONE
        binding.tvLoading.visibility = View.GONE
        // The empty hint becomes visible with whatever text the caller set just before.
        binding.emptyDataHint.visibility = View.VISIBLE
    }

    /**
     * 获取到用户后播放视频，并显示按钮
     */
    private fun playVideoAndShowButtons() {
        // Registered on every call. The "end_dating" receiver ends the card early by rejecting and
        // switching.
        MsgCenter.registerMsgReceiver(msgReceiver, "end_dating")
        if ((speedDatingInfo != null) && (speedDatingInfo!!.uid != 0)) {
            MsgCenter.subscribe(*speedDatingInfo!!.datingServerTopic.toTypedArray())
            animateShowCallAndSwitchButton()
            // A non-empty show file name is preferred over the dating play URL. The chosen value
            // is also stored as the player tag so onInactive can match it.
            if (!speedDatingInfo!!.showFileName.isNullOrEmpty()) {
                binding.playerView.tag = speedDatingInfo!!.showFileName
                starPlay(speedDatingInfo!!.showFileName!!, false)
            } else {
                binding.playerView.tag = speedDatingInfo!!.datingPlayUrl
                starPlay(speedDatingInfo!!.datingPlayUrl, true)
            }
            // A missing next time gives 0, and the first tick then ends the card at once.
            startCountDown(speedDatingInfo?.datingNextTime ?: 0)
            showCall()
            // Data may arrive while the host is paused. Playback and the countdown are then
            // started but paused at once, and onResume moves on.
            if (!resume) {
                exoPlayer.pause()
                stopCount()
            }
        }
    }

    /**
     * 开启倒计时
     */
    private fun startCountDown(showTime: Int) {
        binding.pbCountDown.visibility = View.VISIBLE
        // The interval is also saved in preferences.
        PreferenceManager.getInstance().datingNextTime = showTime
        //进度条倒计时
        countNum = showTime * 100
        binding.pbCountDown.progress = 0
        isStop = false
        postCountDown()
    }

    private fun removeCount() {
        binding.pbCountDown.progress = 0
        // The bar is zeroed and any pending tick removed. countNum is left as it is until the next
        // startCountDown.
        binding.pbCountDown.removeCallbacks(countDownRunnable)
    }

    private fun stopCount() {
        isStop = true
    }

    private fun resumeCount() {
        isStop = false
        postCountDown()
    }

    private fun postCountDown() {
        // Removing first keeps at most one pending tick, even when resumeCount and a running tick
        // both post.
        binding.pbCountDown.removeCallbacks(countDownRunnable)
        binding.pbCountDown.postDelayed(countDownRunnable, 10)
    }

    // 同一个实例，removeCallbacks 才能移除已投递的倒计时
    private val countDownRunnable = Runnable {
        synchronized(this) {
            countNum--
            binding.pbCountDown.progress = countNum
            // At zero the timeout is reported as a system reject and the card switches. No further
            // tick is posted.
            if (countNum <= 0) {
                rejectAction()
                switchToNextCard()
            } else {
                if (!isStop) {
                    postCountDown()
                }
            }
        }
    }

    /**
     * 拒绝操作上报
     */
    private fun rejectAction() {
        UploadActionUtils.addAction(
            "dating:card_system_switch_reject#${speedDatingInfo?.uid}",
            "速配-系统切换-拒绝",
            "click"
        )
    }

    /**
     * 滑动-拒绝操作上报
     */
    private fun userRejectAction() {
        UploadActionUtils.addAction(
            "dating:card_switch_reject#id#${speedDatingInfo?.uid}",
            "速配-切换-拒绝",
            "click"
        )
    }

    /**
     * 滑动-接受操作上报
     */
    private fun userAgreeAction() {
        UploadActionUtils.addAction(
            "dating:card_switch_agree#${speedDatingInfo?.uid}",
            "速配-切换-接受",
            "click"
        )
    }

    /**
     * 点击按钮-接受操作上报
     */
    private fun userClickAgreeAction() {
        UploadActionUtils.addAction(
            "dating:card_button_agree#${speedDatingInfo?.uid}",
            "速配-按钮-接受配对",
            "click"
        )
    }

    /**
     * 点击-全屏点击上报
     */
    private fun userClickFullAction() {
        UploadActionUtils.addAction(
            "dating:card_full_click#${speedDatingInfo?.uid}",
            "速配卡片--全屏接通",
            "click"
        )
    }

    /**
     * Runs on the main thread because card state and views are touched there. It returns true
     * after posting.
     */
    private val msgReceiver = { sender: String, type: String, message: JSONObject ->
        AppExecutors.mainThread().execute {

            rejectAction()
            switchToNextCard()
        }
        true
    }

    private fun animateShowCallAndSwitchButton() {
    }

    override fun call() {
    }

    override fun getCardView(): MeetCardView = this


    /**
     * The dialog needs a live activity. With no top activity nothing is shown, and the stored
     * callback never runs.
     */
    private fun showLastFreeCountDialog() {
        ActivityList.getTopActivity()?.let { context ->
            val dialog = SelectDialog.Builder(context)
                .setPositiveButtonText(resToString(R.string.dating_config))
                .setMessage(resToString(R.string.dating_free_tip))
                .setListener { which, _ ->
                    if (which == 0) {
                        lastFreeCallBack?.invoke()
                        switchToNextCard(false)
                    }
                }
                .build()
            dialog.show()
        }
    }
}
