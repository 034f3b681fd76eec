/*
 * Runs the in-call screen for audio and video chat by binding to RTCRoomService, stacking local
 * and remote preview cards into the given container, and moving a call through its stages:
 * outgoing calls, incoming answers and speed-dating waits. Server requests (chat-to, chat-start,
 * chat-in, dating-in) and push messages from MsgCenter write call state into AVChatManager's
 * LiveData. The status observer then reacts to each change by playing sounds, scheduling polls,
 * enabling card dragging, or tearing everything down once speed dating reaches NONE. Any action
 * that needs the service before it is bound goes through postAfterServiceConnected, which runs it
 * at once or queues it until onServiceConnected. Which card is big and which is small is stored
 * only in the cards' elevation, set by onChatStarted and switchBigPreviewLayout.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.labcv.demo.ui.fragment.effect.EffectPanelDialog
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Request
import com.jiandanlangman.requester.Response
import com.jiandanlangman.requester.get
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.launchWithMainDispatcher
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.intface.IAVChatService
import com.pelvonor.chat.refactor.lifecycle.DifferentValueLiveData
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.manager.getSpValue
import com.pelvonor.chat.refactor.model.AVChatAvatar
import com.pelvonor.chat.refactor.model.ChatInModel
import com.pelvonor.chat.refactor.model.ChatStartModel
import com.pelvonor.chat.refactor.model.MqttChatToModel
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.model.RoomDatingIn
import com.pelvonor.chat.refactor.model.StartDatingModel
import com.pelvonor.chat.refactor.model.TRTCSDKConfig
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.net.msgservice.IncomingTelegramHandler
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.util.AppsFlyerUtils
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chat.refactor.widget.AlertDialog
import kotlinx.coroutines.Job
import org.json.JSONObject

/**
 * The constructor does all setup in init. The caller supplies the activity, which receives
 * lifecycle, request and finish calls, and the ConstraintLayout that hosts the mask and the two
 * preview cards.
 */
class AVChatController(private val activity: AVChatNewActivity, container: ConstraintLayout) {

    /**
     * Sent as the "answer" parameter by chatStart and startChatInCheck. answerMode sets it to "1"
     * and call sets it back to "0".
     */
    private var answer = "0" // 0:主叫，1:被叫
    /**
     * Used twice: as the delay before the first chat-to poll, and as the interval between chat-in
     * polls. call() overwrites it, so a later call changes the chat-in interval too.
     */
    private var retryTime = 3000L
    /**
     * Stored by call() outside the deferred block, so the queued block enters the most recent room
     * even if call() runs again before the service binds.
     */
    private var callRoomId: String = ""

    /**
     * Both cards are built once by initCachePreviewLayout. While chatting, the small card is the
     * one with non-zero elevation.
     */
    private var localPreviewLayout: CardView? = null
    private var remotePreviewLayout: CardView? = null
    private var localPreview: FrameLayout? = null
    private var remotePreview: FrameLayout? = null
    /**
     * Full-screen view that takes all clicks. It is hidden when room entry or local preview
     * reports back, and shown again by finishActivity.
     */
    private var globalMaskView: View? = null
    private var transparentMaskView: View? = null
    private var localPreviewPlaceholder: ImageView? = null
    private var remotePreviewPlaceholder: View? = null
    private var remoteCover: View? = null

    /**
     * Set only in onServiceConnected and cleared in unbindService. While it is null,
     * postAfterServiceConnected queues work instead of running it.
     */
    var avChatService: IAVChatService? = null
    /**
     * True only while an animated zoom runs. Click and touch handlers check it so a second switch
     * or drag cannot start mid-animation.
     */
    private var zoomingAnimation = false
    /**
     * FIFO of actions waiting for the binding. onServiceConnected drains it once; unbindService
     * drops whatever is left.
     */
    private val afterServiceConnectedRunnableList = arrayListOf<() -> Unit>()
    /**
     * Every type registered with MsgCenter. handleMsg acts only on chat_start, chat_end and
     * chat_refuse; the others pass through and return false.
     */
    private val msgType = arrayOf("chat_start", "chat_end", "chat_refuse", "info", "chat_data")
    /**
     * The current chat-in request coroutine. startChatInCheck cancels it before launching a new
     * one, and onChatEnded cancels it.
     */
    private var checkChatInJob: Job? = null
    /**
     * The pending 800 ms connecting-tone task. Kept so that a change away from a calling status
     * can remove it before it fires.
     */
    private var connectingRunnable: Runnable? = null
    /**
     * Kept in a field so the same lambda instance can be passed to unRegisterMsgReceiver.
     */
    private val msgReceiver: (String, String, JSONObject) -> Boolean = { type, _, msg ->
        handleMsg(type, msg)
    }

    /**
     * Main-thread handler with two message kinds, both carrying the remote uid as an Int in obj.
     * Each handler sends its own next message, so each kind works as a self-rescheduling poll.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            MSG_WHAT_WAITING_CALL -> {
                chatTo(it.obj as Int)
            }
            MSG_WHAT_CHAT_IN -> {
                startChatInCheck(it.obj as Int)
            }
        }
        true
    }

    /**
     * The binding callback. Connection hands the binder to onServiceConnected; an unexpected
     * disconnect is logged and shown to the user.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            this@AVChatController.onServiceConnected(service)
        }

        // The dialog cannot be cancelled, so the only way out is its button. That button tears
        // down the controller and then closes the activity.
        override fun onServiceDisconnected(name: ComponentName) {
            AVChatStatusLogHelper.writerLog("视频聊天服务异常关闭")
            Log.e(TAG, "ServiceConnection onServiceDisconnected")
            AlertDialog.Builder(activity)
                .setMessage(R.string.avchat_service_error_tips)
                .setButtonText(R.string.ok)
                .setCancelable(false)
                .setListener { _, _ ->
                    finishActivity()
                    activity.finishAVChatNewActivity()
                }.build().show()
        }
    }

    /**
     * The audio-mic LiveData below drives the same micOff call, so either LiveData can switch the
     * microphone.
     */
    private val micObserver = Observer<Boolean> {
        avChatService?.micOff(it)
    }

    private val audioMicObserver = Observer<Boolean> {
        avChatService?.micOff(it)
    }

    /**
     * Each of these observers forwards to the service only if it is bound; values that arrive
     * before binding are not replayed here.
     */
    private val muteObserver = Observer<Boolean> {
        avChatService?.mute(it)
    }

    private val speakerObserver = Observer<Boolean> {
        avChatService?.handsFree(it)
    }

    /**
     * Assumes avChatStatusLiveData never carries null; a null value throws at the non-null
     * assertion.
     */
    private val avChatStatusObserver = Observer<AVChatManager.Status> {
        handleStatusChanged(it!!)
    }

    private val datingStatusObserver = Observer<AVChatManager.SpeedDatingStatus> {
        AVChatStatusLogHelper.writerLog("主播速配状态切换为: ${it.name}")
    }

    /**
     * Called with true when the app goes to the background. A speed-dating wait is then abandoned
     * and the screen drops back to the preparation state.
     */
    private val appChangeListener = { isBackground: Boolean ->
        if (isBackground && AVChatManager.isSpeedDating) {
            backSpeedPrepare()
        }
    }

    /**
     * Topics subscribed after the last successful dating-in. Replaced on each dating-in and
     * cleared on chat end or when speed dating reaches NONE.
     */
    private val datingTopics = hashSetOf<String>()

    companion object {
        private const val TAG = "AVChatController"
        private const val ANIMATION_DURATION = 200L
        private val animationInterpolator = AccelerateInterpolator()
        private const val MSG_WHAT_WAITING_CALL = 201
        private const val MSG_WHAT_CHAT_IN = 203
        // Position of the small card: 16 dp in from the right edge and 40 dp plus the status bar
        // height down from the top. zoomPreviewLayout applies these as translations.
        private val smallPreviewLayoutTranslateMarginX = ScreenUtil.dp2px(16).toFloat()
        private val smallPreviewLayoutTranslateMarginY =
            ScreenUtil.dp2px(40).toFloat() + ScreenUtil.statusBarHeight

        // Values for answerMode's mode argument. Any other value queues the block but does nothing
        // beyond setting the uid, coin chat id and avatar.
        const val ANSWER_SPEED_DATING_MODE = 1
        const val ANSWER_MODE = 2
    }

    /**
     * The service is started and bound first because binding completes asynchronously; the view
     * setup that follows does not need it.
     */
    init {
        bindService()
        initEffect()
        initCacheGlobalMaskView()
        initCachePreviewLayout(container)
        // Each view is detached from any earlier parent first, because ViewGroup.addView throws if
        // the child already has one.
        globalMaskView?.run { (parent as? ViewGroup)?.removeView(this) }
        localPreviewLayout?.run { (parent as? ViewGroup)?.removeView(this) }
        remotePreviewLayout?.run { (parent as? ViewGroup)?.removeView(this) }
        // Each insert goes to index 0 and pushes earlier children up, so the remote card ends
        // lowest, then the local card, then the mask. All three sit beneath the container's other
        // children.
        container.addView(globalMaskView!!, 0)
        container.addView(localPreviewLayout!!, 0)
        container.addView(remotePreviewLayout!!, 0)
        // Shows the placeholder before any camera frame exists. In audio chat this is the remote
        // cover with a darker mask.
        setLocalPlaceholder(true)
        observeLiveData()
        // Both registrations are undone only in the NONE branch of handleSpeedStatus.
        MsgCenter.registerMsgReceiver(msgReceiver, *msgType)
        ActivityList.registerAppBackgroundStatusChangedCallback(appChangeListener)
    }

    /**
     * Each beauty-panel callback reaches the service only when it is an RTCRoomService. Callbacks
     * that fire before binding are dropped, not queued.
     */
    private fun initEffect() {
        AVChatManager.beautySettingsDialog = EffectPanelDialog(
            activity,
            {
                (avChatService as? RTCRoomService)?.setComposeNodes(it)
            },
            {
                (avChatService as? RTCRoomService)?.updateComposeNode(it)
            },
            {
                (avChatService as? RTCRoomService)?.setFilter(it)
            },
            {
                (avChatService as? RTCRoomService)?.onFilterValueChanged(it)
            },
            { path, img ->
                ImageLoader.displayImage(activity,
                    path, img, false)
            },
            { bean ->
                if (bean != null && !bean.resource.isNullOrEmpty()) {
                    (avChatService as? RTCRoomService)?.onStickerSelect(bean.resource)
                } else {
                    (avChatService as? RTCRoomService)?.onStickerSelect("")
                }
            },
            { },
            RefactorLibrary.getEffectValue(),
            { }
        )
    }

    /**
     * Only builds the mask if none exists. Being clickable and focusable with an empty click
     * handler lets it swallow touches meant for what lies below.
     */
    private fun initCacheGlobalMaskView() {
        if (globalMaskView == null) {
            globalMaskView = View(activity).apply {
                isFocusable = true
                isClickable = true
                onClick {
                }
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                // A 2 dp elevation keeps the mask above cards at 0 but below a small card raised
                // to 4 dp.
                elevation = ScreenUtil.dp2px(2).toFloat()
            }
        }
    }

    private fun initCachePreviewLayout(container: ConstraintLayout) {
        if (localPreviewLayout == null) {
            // Inflated with attachToRoot false, so the card gets layout params for the container
            // but is only added later in init.
            localPreviewLayout = (LayoutInflater.from(activity).inflate(R.layout.avchat_local_preview_layout, container, false) as CardView).apply {
                localPreview = findViewById(R.id.localPreview)
                localPreviewPlaceholder = findViewById(R.id.localPreviewPlaceholder)
                transparentMaskView = findViewById(R.id.transparentMaskView)
                onClick {
                    // A tap on the local card enlarges it only while the remote card is the big
                    // one and no zoom is running.
                    if (!zoomingAnimation && !isBigPreviewLocal()) {
                        switchBigPreviewLayout(it)
                    }
                }
            }
        }
        if (remotePreviewLayout == null) {
            remotePreviewLayout = (LayoutInflater.from(activity).inflate(R.layout.avchat_remote_preview_layout, container, false) as CardView).apply {
                remotePreview = findViewById(R.id.remotePreview)
                remotePreviewPlaceholder = findViewById(R.id.remotePreviewPlaceholder)
                remoteCover = findViewById(R.id.remoteCover)
                onClick {
                    // The mirror rule: a tap on the remote card enlarges it only while the local
                    // card is big.
                    if (!zoomingAnimation && isBigPreviewLocal()) {
                        switchBigPreviewLayout(it)
                    }
                }
            }
        }
    }

    private fun observeLiveData() {
        // ON_RESUME is forwarded to the service. On an ON_PAUSE while finishing, the observer
        // removes itself before running finishActivity, so this path tears down once.
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    avChatService?.onResume()
                } else if (event == Lifecycle.Event.ON_PAUSE && activity.isFinishing) {
                    activity.lifecycle.removeObserver(this)
                    finishActivity()
                }
            }
        })
        // All observers are tied to the activity lifecycle, and removeObserver also detaches most
        // of them explicitly during teardown.
        AVChatManager.avChatMicLiveData.observe(activity, micObserver)
        AVChatManager.avChatMuteLiveData.observe(activity, muteObserver)
        AVChatManager.avChatAudioMicLiveData.observe(activity, audioMicObserver)
        AVChatManager.avChatSpeakerLiveData.observe(activity, speakerObserver)
        AVChatManager.avChatStatusLiveData.observe(activity, avChatStatusObserver)
        AVChatManager.datingStatusLiveData.observe(activity, datingStatusObserver)
    }

    private fun bindService() {
        // The chat is marked active before the service exists, so other code sees inAVChat as soon
        // as the controller is built.
        AVChatManager.inAVChat = true
        val intent = Intent(activity, RTCRoomService::class.java)
        intent.putExtra("isBackground", ActivityList.appIsBackground())
        // From Android O, startService is restricted while the app is in the background, so the
        // foreground variant is used. The service is started before binding so it does not depend
        // on the binding alone to live.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(activity, intent)
        } else {
            activity.startService(intent)
        }
        activity.bindService(
            intent,
            connection, Context.BIND_AUTO_CREATE
        )
    }

    private fun unbindService() {
        // unbindService throws IllegalArgumentException when the connection is not bound, for
        // example on a second call. That exception is caught and only logged.
        try {
            activity.unbindService(connection)
        } catch (e: Throwable) {
            Log.printStackTrace(e)
        }
        // Queued actions are dropped, not run, and AVChatManager is told the service is gone.
        afterServiceConnectedRunnableList.clear()
        avChatService = null
        AVChatManager.setAVChatService(null)
    }

    private fun onServiceConnected(service: IBinder) {
        // A connection that arrives while finishing is ignored, so the queue is never drained and
        // the service field stays null.
        if (activity.isFinishing) {
            return
        }
        // Casting to RTCRoomService.LocalBinder requires the service to run in the same process;
        // any other binder throws ClassCastException.
        avChatService = (service as RTCRoomService.LocalBinder).service
        if (AVChatManager.isVideoChat) {
            // Preview layouts are handed over only for video chat; an audio chat never gets
            // preview targets.
            avChatService!!.setPreviewLayouts(localPreview!!, remotePreview!!)
        }
        // The listener is set before the service is published to AVChatManager and before queued
        // actions run, so their results already reach the callbacks.
        initAVChatService()
        AVChatManager.setAVChatService(avChatService)
        afterServiceConnectedRunnableList.forEach {
            it.invoke()
        }
        afterServiceConnectedRunnableList.clear()
    }

    /**
     * Runs the action now if the service is bound, or queues it. Queued actions run in insertion
     * order.
     */
    private fun postAfterServiceConnected(runnable: (() -> Unit)) {
        if (avChatService == null) {
            afterServiceConnectedRunnableList.add(runnable)
        } else {
            LoggUtil.logDebug("avChatService")
            runnable.invoke()
        }
    }

    fun reStartLocalPreview() {
        (avChatService as? RTCRoomService)?.reStartLocalPrevew()
    }

    private fun initAVChatService() {
        avChatService!!.setListener(object : IAVChatService.Listener {

            override fun showUpMicVideoView(show: Boolean) {

            }

            // Only audio chat reacts here: it shows the cover placeholder and drops the mask.
            // Video waits for onLocalPreviewSuccess instead.
            override fun onEnterRoomSuccess() {
                if (AVChatManager.isAudioChat) {
                    setLocalPlaceholder(true)
                    globalMaskView?.visibility = View.GONE
                }
            }

            override fun onEnterRoomFailed() {
                AVChatStatusLogHelper.writerLog("进房失败，onCallFailed")
                // A failed room entry goes through the activity's close button handler and is
                // treated like a user close.
                enterRoomFail()
                globalMaskView?.visibility = View.GONE
            }

            override fun onLocalPreviewSuccess() {
                setLocalPlaceholder(false)
                globalMaskView?.visibility = View.GONE
            }

            // Fades out both the remote placeholder and the cover so the remote video shows. Any
            // fade already running is cancelled first so the two do not fight.
            override fun onRemotePreviewSuccess() {
                Log.d("AAAA", "远端预览成功")
                remotePreviewPlaceholder?.animate()?.cancel()
                remotePreviewPlaceholder?.animate()?.alpha(0f)?.setDuration(ANIMATION_DURATION)
                    ?.setInterpolator(animationInterpolator)?.start()
                remoteCover?.animate()?.cancel()
                remoteCover?.animate()?.alpha(0f)?.setDuration(ANIMATION_DURATION)
                    ?.setInterpolator(animationInterpolator)?.start()
            }
        })
    }

    private fun finishActivity() {
        // Detaches observers first, so the status changes made while ending the chat no longer
        // reach handleStatusChanged.
        removeObserver()
        localPreviewLayout?.animate()?.cancel()
        remotePreviewLayout?.animate()?.cancel()
        globalMaskView?.visibility = View.VISIBLE
        // The chat is ended with the server only if the status is still CHATTING; earlier stages
        // are just abandoned.
        if (AVChatManager.avChatStatusLiveData.value == AVChatManager.Status.CHATTING) {
            activity.chatEnd(AVChatManager.remoteUid, AVChatManager.coinChatId, "", null)
        }
    }

    fun actionClose() {
        // Dispatches on the current stage. Idle resolves speed status, speed dating closes the
        // wait, calling cancels, and chatting ends the chat.
        Log.d("AAAAAA", "status=${AVChatManager.avChatStatusLiveData.value}")
        if (AVChatManager.isIdle) {
            // Moving BEFORE_SPEED_DATING to NONE first makes handleSpeedStatus take the teardown
            // branch instead of re-entering the dating room.
            if (AVChatManager.datingStatusLiveData.value == AVChatManager.SpeedDatingStatus.BEFORE_SPEED_DATING) {
                AVChatManager.datingStatusLiveData.value =
                    AVChatManager.SpeedDatingStatus.NONE
            }
            handleSpeedStatus()
        } else if (AVChatManager.isSpeedDating) {
            closeSpeed()
        } else if (AVChatManager.isCalling) {
            activity.chatCancel()
        } else if (AVChatManager.isChatting) {
            activity.chatEnd(AVChatManager.remoteUid, AVChatManager.coinChatId, "", null)
        }
    }

    /**
     * @param mode：1.速配模式，2.普通模式
     */
    fun answerMode(mode: Int, mqttChatTo: MqttChatToModel) {
        // Everything runs after binding. coinChatId is only overwritten when the message carries a
        // non-empty one, so an existing id survives an empty field.
        postAfterServiceConnected {
            answer = "1"
            AVChatManager.remoteUid = mqttChatTo.uid
            if (mqttChatTo.data.coinChatId.isNotEmpty()) {
                AVChatManager.coinChatId = mqttChatTo.data.coinChatId
            }
            if (mode == ANSWER_SPEED_DATING_MODE) {
                // Tells the next non-calling status change to leave this ring playing.
                // handleStatusChanged then clears the flag.
                playDatingCallIn = true
                AVChatSoundPlayer.instance()
                    .play(AVChatSoundPlayer.RingerTypeEnum.DATING_CALL_IN)
                AVChatManager.avchatAvatar.value = AVChatAvatar(mqttChatTo.avatar, mqttChatTo.toAvatar)
            } else {
                AVChatManager.avchatAvatar.value = null
            }
            if (mode == ANSWER_SPEED_DATING_MODE || mode == ANSWER_MODE) {
                // The remote cover is reset unless the user is still in the speed-dating
                // preparation stage.
                if (AVChatManager.datingStatusLiveData.value != AVChatManager.SpeedDatingStatus.BEFORE_SPEED_DATING) {
                    resetPreViewCover()
                }
                // The SDK room is entered only when no room is set or the target room is not
                // current. Either way dating-in must succeed before status becomes INCOMING and
                // chat-start is sent.
                if (TextUtils.isEmpty(AVChatManager.roomId) || !AVChatManager.inRoom(mqttChatTo.data.chatRoomId)) {
                    sdkRoomIn(mqttChatTo.data.chatRoomId) {
                        datingIn(mqttChatTo.data.chatRoomId) {
                            AVChatStatusLogHelper.writerLog("加入融云房间成功")
                            AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.INCOMING
                            chatStart(mqttChatTo.uid) {}
                        }
                    }
                } else {
                    datingIn(mqttChatTo.data.chatRoomId) {
                        AVChatStatusLogHelper.writerLog("加入融云房间成功")
                        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.INCOMING
                        chatStart(mqttChatTo.uid) {}
                    }
                }
            }
        }
    }

    /**
     * uid, retry time and room id are stored at once. The rest waits for binding and runs only if
     * AVChatManager still reports calling by then. Example: call(42, 3000, "r1") enters room r1 if
     * not already in it, then chatTo(42) runs 3000 ms later.
     */
    fun call(toUid: Int, retryTime: Long, roomId: String) {
        AVChatManager.beCalledId = toUid
        this.retryTime = retryTime
        callRoomId = roomId
        postAfterServiceConnected {
            // Removes any earlier pending poll, so repeated calls leave a single chat-to poll
            // scheduled.
            handler.removeMessages(MSG_WHAT_WAITING_CALL)
            if (AVChatManager.isCalling) {
                answer = "0"
                if (AVChatManager.datingStatusLiveData.value == AVChatManager.SpeedDatingStatus.NONE) {
                    resetPreViewCover()
                }
                AVChatManager.remoteUid = toUid
                AVChatManager.updateCallersId(PreferenceManager.instance.userId, toUid)
                // An empty roomId skips room entry entirely. The chat-to poll is scheduled either
                // way.
                if (!TextUtils.isEmpty(roomId) && !AVChatManager.inRoom(roomId)) {
                    sdkRoomIn(callRoomId) {
                        AVChatStatusLogHelper.writerLog("流程：获取进音视频房间的扣费信息")
                    }
                }
                handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT_WAITING_CALL, toUid), retryTime)
            }
        }
    }

    fun beforeStartSpeedDating() {
        // Resets the call to IDLE with no remote uid and enters the user's own dating room, since
        // sdkRoomIn is given no room id.
        postAfterServiceConnected {
            UploadActionUtils.addAction("dating:join", "速配-进入速配", "click")
            AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
            AVChatManager.remoteUid = 0
            resetPreViewCover()
            sdkRoomIn {
            }
        }
    }

    private fun resetPreViewCover() {
        // Any running fade is cancelled before alpha returns to 1, so a leftover fade-out cannot
        // hide the cover again.
        remoteCover?.animate()?.cancel()
        remoteCover?.alpha = 1f
        remotePreviewPlaceholder?.animate()?.cancel()
        remotePreviewPlaceholder?.alpha = 1f
    }

    // 进频道失败
    internal fun enterRoomFail() {
        // Delegates to the activity's close handler, the same one the user's close button uses.
        activity.actionCloseClick()
    }

    private fun sdkRoomIn(roomId: String = "", callback: () -> Unit) {
        // Example: roomId "" with a config datingRoomId of 1234 stores selfRoomId "1234" and
        // enters "1234". The callback runs right after enterRoom is requested, not on entry
        // success. If no config arrives, neither the room entry nor the callback happens.
        getSDKConfig(roomId) {
            // An empty roomId enters the user's own dating room.
            if (roomId.isEmpty()) AVChatManager.selfRoomId = it.datingRoomId.toString()
            AVChatManager.roomId = roomId.ifEmpty { AVChatManager.selfRoomId }
            avChatService?.enterRoom(AVChatManager.roomId, PreferenceManager.instance.userId, it.token)
            callback()
        }
    }

    private fun getSDKConfig(roomId: String, callback: (TRTCSDKConfig.Data) -> Unit) {
        // Reuses the cached config only when it parses and belongs to the current user. Otherwise
        // it asks the server, and the callback runs only if the response has data.
        val str = activity.getSpValue("trtc_sdk_config", "")
        Log.d("dating/start-info", str)
        val data= if (str.isNotEmpty()) JSONUtil.fromJSON(str, TRTCSDKConfig.Data::class.java) else null
        if (data != null && data.uid == PreferenceManager.instance.userId) {
            callback(data)
            return
        }
        // If the API service is unavailable, nothing is sent and the callback never runs.
        RetrofitManager.getService(BaseApiService::class.java)?.datingStartInfo()?.let {
            RetrofitManager.performRequest(it,
                object : NetSubscriber<BaseResponse<TRTCSDKConfig.Data>>() {
                    override fun onNextEvent(t: BaseResponse<TRTCSDKConfig.Data>) {
                        t.data?.let { config ->
                            callback(config)
                        }
                    }
                }, true, null, Lifecycle.Event.ON_DESTROY, false)
        }
    }

    /**
     * On success it publishes the dating-in data and the chat room id, swaps the subscribed
     * topics, and calls back only if data is present. On error it resets to IDLE and broadcasts
     * answerCallFailed with the current remote uid.
     */
    private fun datingIn(chatRoomId: String, callback: (RoomDatingIn) -> Unit) {
        RetrofitManager.getService(BaseApiService::class.java)?.sendDatingIn(
            mapOf("chat_room_id" to chatRoomId))?.let {
            RetrofitManager.performRequest(it,
                object : NetSubscriber<BaseResponse<RoomDatingIn>>() {
                    override fun onNextEvent(t: BaseResponse<RoomDatingIn>) {
                        (AVChatManager.roomDatingInLiveData as DifferentValueLiveData<RoomDatingIn?>).value = t.data
                        AVChatManager.chatRoomId = t.data?.easemob_chat_room_id ?: ""
                        // Old topics are unsubscribed before the set is replaced, so only the
                        // newest dating-in's topics stay subscribed.
                        MsgCenter.unSubscribe(*datingTopics.toTypedArray())
                        datingTopics.clear()
                        t.data?.datingChatTopic?.apply {
                            datingTopics.addAll(this)
                        }
                        MsgCenter.subscribe(*datingTopics.toTypedArray())
                        t.data?.apply {
                            AVChatStatusLogHelper.writerLog("room-dating-in success", 1)
                            callback(this)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
                        val intent = Intent("answerCallFailed").putExtra("uid", AVChatManager.remoteUid)
                        MsgCenter.sendIntent(intent)
                        AVChatStatusLogHelper.writerLog("room-dating-in invoke error: ${e.message}", 1)
                        // Also informs the incoming-call handler that the answer did not connect.
                        IncomingTelegramHandler.answerNotConnect()
                    }
                }, true, null, Lifecycle.Event.ON_DESTROY, false)
        }
    }

    private fun startSpeedDatingProcess() {
        // Both statuses become SPEED_DATING only on a successful start-dating. A failure is just
        // logged and leaves the statuses as they were.
        post("room/start-dating").start(StartDatingModel::class.java) {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                AVChatStatusLogHelper.writerLog("速配流程：调用start-dating成功")
                AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.SPEED_DATING
                AVChatManager.datingStatusLiveData.value = AVChatManager.SpeedDatingStatus.SPEED_DATING
            } else {
                AVChatStatusLogHelper.writerLog("速配流程：调用start-dating失败")
            }
        }
    }

    private fun restartSpeedDating() {
        // Without a bound service it only logs, so a speed-dating restart before binding is lost.
        if (avChatService == null) {
            Log.d("AAAA", "avChatService为null")
            return
        }
        // If the user's own room is known but not current, it is re-entered before start-dating.
        // Otherwise, including when selfRoomId is empty, the camera is turned back on in place.
        if (!TextUtils.isEmpty(AVChatManager.selfRoomId) && !AVChatManager.inRoom(AVChatManager.selfRoomId)) {
            sdkRoomIn {
                startSpeedDatingProcess()
            }
        } else {
            (avChatService!! as? RTCRoomService)?.switchLocalPreview(true)
            startSpeedDatingProcess()
        }
    }

    private fun closeSpeed() {
        // The end-dating request is not awaited. Dating status becomes NONE before status becomes
        // IDLE, so the IDLE handling in handleSpeedStatus finds NONE and tears down rather than
        // restarting speed dating.
        UploadActionUtils.addAction("dating:exit", "速配-退出", "click")
        AVChatStatusLogHelper.writerLog("速配流程：结束速配等待", 1)
        post("room/end-dating").start()
        AVChatManager.datingStatusLiveData.value = AVChatManager.SpeedDatingStatus.NONE
        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
    }

    fun backSpeedPrepare() {
        // Same pattern as closeSpeed, but dating status is set to BEFORE_SPEED_DATING first. The
        // IDLE change that follows therefore routes to beforeStartSpeedDating and re-enters the
        // user's own room.
        AVChatStatusLogHelper.writerLog("速配流程：回到速配准备状态", 1)
        post("room/end-dating").start()
        val intentFinished = Intent("speedDatingChanged").putExtra("datingRoomId", 0)
        MsgCenter.sendIntent(intentFinished)
        AVChatManager.datingStatusLiveData.value = AVChatManager.SpeedDatingStatus.BEFORE_SPEED_DATING
        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
    }

    /**
     * On success it stores any returned coinChatId and builds the CDN URL by joining prefix,
     * streamId and suffix, so "p/" + "s1" + "?k" gives "p/s1?k". It then starts the chat and
     * broadcasts the answer. On failure it broadcasts answerCallFailed, resets to IDLE, and shows
     * a toast unless the error is CUSTOM_ERROR. The callback runs in both cases.
     */
    internal fun chatStart(toUid: Int, callback: (response: Response<ChatStartModel>) -> Unit) {
        post("coin/chat-start")
            .addParam("answer", answer) // 1:被叫，0:主叫
            .addParam("chat_room_id", AVChatManager.roomId)
            .addParam("coin_chat_id", AVChatManager.coinChatId)
            .addParam("type", AVChatManager.avChatType)
            .addParam("dot_create_from", if (AVChatManager.isVideoChat) CreateInType.CALL_POP_CHAT.value else CreateInType.CALL_POP_VOICE_CHAT.value)
            .addParam("to_uid", toUid)
            .start(ChatStartModel::class.java) {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    AppsFlyerUtils.addEvent("af_av_chat_success", hashMapOf())
                    AVChatStatusLogHelper.writerLog("速配流程：调用chat_start成功，说明自己已接通", 1)
                    Log.d(TAG, "coinChatId: ${it.parsedData.coinChatId}")
                    it.parsedData.coinChatId?.apply {
                        AVChatManager.coinChatId = this
                    }
                    val cdnUrl = "${it.parsedData.livePushPrefix}${it.parsedData.streamId}${it.parsedData.livePushSuffix}"
                    onChatStarted(toUid, cdnUrl)
                    MsgCenter.sendIntent(Intent("answerIncomingTelegram").putExtra("uid", AVChatManager.remoteUid))
                } else {
                    MsgCenter.sendIntent(Intent("answerCallFailed").putExtra("uid", AVChatManager.remoteUid))
                    AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
                    if (it.requestErrorCode != ErrorCode.CUSTOM_ERROR) {
                        ToastUtils.showToast(R.string.chat_start_fail_tips)
                    }
                }
                callback(it)
            }
    }

    private fun chatTo(toUid: Int) {
        // One chat-to poll. The next poll happens only when the response asks for it.
        post("coin/chat-to")
            .addParam("type", AVChatManager.avChatType)
            .addParam("to_uid", toUid)
            .addParam("created_from", AVChatManager.createdFrom)
            .addParam("coin_chat_id", AVChatManager.coinChatId)
            .addParam("new", 0)
            .start {
                // A body that is not valid JSON is treated like a request error: polling stops and
                // the status returns to IDLE.
                val jsonObj = runCatching { JSONObject(it.responseData) }.getOrNull()
                if (it.requestErrorCode == ErrorCode.NO_ERROR && jsonObj != null) {
                    val coinChatId = jsonObj.optString("coin_chat_id", "")
                    // A missing chat_room_id defaults to 0 and is passed to datingIn as "0".
                    val roomId = jsonObj.optInt("chat_room_id", 0)
                    Log.d(TAG, "coinChatId: $coinChatId")
                    if (coinChatId.isNotEmpty()) {
                        AVChatManager.coinChatId = coinChatId
                    }
                    val videoChatStatus = jsonObj.optInt("video_chat_status", -1)
                    val retryMtime = jsonObj.optLong("retry_mtime", 0)
                    val mtimeDelay = jsonObj.optLong("display_mtime", 0)
                    // The remote side accepted: polling stops, dating-in joins the returned room,
                    // and chat-start follows. The check on isChatting keeps an already started
                    // chat from being started twice.
                    if (videoChatStatus == AVChatManager.VIDEO_CHAT_STATUS_CHATTING && !AVChatManager.isChatting) {
                        handler.removeMessages(MSG_WHAT_WAITING_CALL)
                        datingIn(roomId.toString()) {
                            AVChatManager.datingStatusLiveData.value =
                                AVChatManager.SpeedDatingStatus.NONE
                            AVChatStatusLogHelper.writerLog("加入融云房间成功")
                            chatStart(toUid) {}
                        }
                    } else if (videoChatStatus == AVChatManager.VIDEO_CHAT_STATUS_CHAT_TO_TIME_OUT) {
                        handler.removeMessages(MSG_WHAT_WAITING_CALL)
                        handler.postDelayed({
                            AVChatManager.avChatStatusLiveData.value =
                                AVChatManager.Status.IDLE
                            ToastUtils.showToast(R.string.chat_remote_is_no_action.resToString())
                        }, mtimeDelay)
                    } else if (retryMtime > 0) {
                        handler.removeMessages(MSG_WHAT_WAITING_CALL)
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT_WAITING_CALL, toUid), retryMtime)
                    }
                } else {
                    handler.removeMessages(MSG_WHAT_WAITING_CALL)
                    AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
                    if (it.requestErrorCode != ErrorCode.CUSTOM_ERROR) {
                        ToastUtils.showToast(R.string.call_err_hint4)
                    }
                }
            }
    }

    internal fun remoteUserRefuse() {
        // The 300 ms delay before returning to IDLE gives the refuse handling a short pause before
        // teardown begins.
        handler.postDelayed({
            AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
        }, 300)
    }

    private fun startChatInCheck(toUid: Int) {
        // Notifies MsgCenter with a message code, then replaces any running chat-in check.
        MsgCenter.sendMessage(5)
        checkChatInJob?.cancel()
        checkChatInJob = activity.launchWithMainDispatcher {
            post("coin/chat-in")
                .addParam("type", AVChatManager.avChatType)
                .addParam("to_uid", toUid)
                .addParam("new", 0)
                .addParam("room_id", AVChatManager.roomId)
                .addParam("coin_chat_id", AVChatManager.coinChatId)
                .addParam("answer", answer) // 1:被叫，0:主叫
                .addParam("t", System.currentTimeMillis())
                .addParam("created_from", AVChatManager.createdFrom.run { if (this.isNotEmpty()) this else null })
                .addParam("dot_create_from", if (AVChatManager.isVideoChat) CreateInType.CALL_VIDEO_ING.value else CreateInType.CALL_VOICE_ING.value)
                .start(ChatInModel::class.java) {
                    // On success it publishes the chat-in data, with a null no-coin notice stored
                    // as "", and schedules the next check after retryTime. On error it only logs,
                    // so polling stops until startChatInCheck is called again.
                    if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                        AVChatStatusLogHelper.writerLog("chat-in success")
                        AVChatManager.chatInLiveData.value = it.parsedData
                        AVChatManager.noCoinLiveData.value = it.parsedData.noCoinNotice ?: ""
                        handler.removeMessages(MSG_WHAT_CHAT_IN)
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT_CHAT_IN, toUid), retryTime)
                    } else {
                        AVChatStatusLogHelper.writerLog("chat-in error")
                    }
                }
        }
    }

    private fun onChatStarted(toUid: Int, cdnUrl: String) {
        // Without a bound service nothing starts: the status does not become CHATTING and no
        // polling begins.
        if (avChatService == null) {
            Log.d("AAAA", "avChatService为null")
            return
        }
        // Setting CHATTING runs handleStatusChanged at once, which enables dragging of the small
        // card.
        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.CHATTING
        startChatInCheck(toUid)
        avChatService!!.startPublishCDNStream(cdnUrl)
        if (AVChatManager.isVideoChat) {
            avChatService!!.startRemotePreview(toUid)
        }
        AVChatManager.avChatMuteLiveData.value = false
        AVChatManager.avChatMicLiveData.value = false
        // Audio chat, or a userGender of 2, puts the local card big and the remote card small.
        // Otherwise the remote card is big. The elevations set next record this choice for
        // isBigPreviewLocal.
        val bigPreviewLayout = if (AVChatManager.isAudioChat || PreferenceManager.instance.userGender == 2)
            localPreviewLayout else remotePreviewLayout
        val smallPreviewLayout = if (AVChatManager.isAudioChat || PreferenceManager.instance.userGender == 2)
            remotePreviewLayout else localPreviewLayout
        bigPreviewLayout?.elevation = 0f
        smallPreviewLayout?.elevation = ScreenUtil.dp2px(4).toFloat()
        if (bigPreviewLayout?.visibility == View.GONE) {
            bigPreviewLayout.visibility = View.VISIBLE
        }
        zoomPreviewLayout(bigPreviewLayout!!, false, animate = false)
        // In audio chat the small card is hidden instead of shrunk.
        if (AVChatManager.isAudioChat) {
            smallPreviewLayout?.visibility = View.GONE
        } else {
            if (smallPreviewLayout?.visibility == View.GONE) {
                smallPreviewLayout.visibility = View.VISIBLE
            }
            zoomPreviewLayout(smallPreviewLayout!!, true, animate = true)
        }
        AVChatStatusLogHelper.writerLog("onChatStarted已接通, uid: ${PreferenceManager.instance.userId}, remoteUid: ${AVChatManager.remoteUid}, roomId: ${AVChatManager.roomId}", 1)
    }

    fun onChatEnded(toUid: Int) {
        // Without a bound service the end is only logged; no broadcast, unsubscribe or layout
        // reset happens.
        if (avChatService == null) {
            Log.d("AAAA", "avChatService为null")
            return
        }
        // Broadcasts the hang-up, leaves the chat room, drops the dating topics, stops chat-in
        // polling and the remote preview, then mutes and returns to IDLE.
        MsgCenter.sendIntent(Intent("chatHangUp").putExtra("uid", AVChatManager.remoteUid))
        MsgCenter.sendIntent(Intent("speedDatingChanged").putExtra("room_id", ""))
        MsgCenter.unSubscribe(*datingTopics.toTypedArray())
        RongCloudHelper.quitChatRoom(AVChatManager.chatRoomId) { _, _ -> }
        datingTopics.clear()
        checkChatInJob?.cancel()
        avChatService!!.stopRemotePreview(toUid)
        AVChatManager.avChatMuteLiveData.value = true
        AVChatManager.avChatMicLiveData.value = true
        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
        // Both cards return to full size with elevation 0, so isBigPreviewLocal reads false until
        // the next chat starts.
        zoomPreviewLayout(remotePreviewLayout!!, false, animate = false)
        remotePreviewLayout?.elevation = 0f
        zoomPreviewLayout(localPreviewLayout!!, false, animate = true)
        localPreviewLayout?.elevation = 0f
        AVChatStatusLogHelper.writerLog("onChatEnded已挂断")
    }

    /**
     * Runs inside View.post so width is laid out before it is used as the pivot. Shrinking scales
     * to 0.28 around the top-right corner, then shifts by the margins above.
     */
    private fun zoomPreviewLayout(preViewLayout: View, zoomOut: Boolean, animate: Boolean, callback: () -> Unit = {}) = preViewLayout.post {
        val scale: Float
        val radius: Float
        val translationX: Float
        val translationY: Float
        if (zoomOut) {
            translationX = -smallPreviewLayoutTranslateMarginX
            translationY = smallPreviewLayoutTranslateMarginY
            scale = 0.28f
            // The radius is divided by the scale so the corner looks 8 dp after shrinking.
            // Example: on a 3x screen, 24 px / 0.28 ≈ 85.7 px, which scales back to 24 px.
            radius = ScreenUtil.dp2px(8) / scale
        } else {
            translationX = 0f
            translationY = 0f
            scale = 1f
            radius = 0f
        }
        preViewLayout.pivotX = preViewLayout.width.toFloat()
        preViewLayout.pivotY = 0f
        // When growing, the zoom-in LiveData flips before the move starts. When shrinking, it
        // flips only after the move finishes, in the end action or right after the immediate set.
        if (!zoomOut) {
            setSwitchZoomIn(preViewLayout, zoomOut)
        }
        if (animate) {
            // The flag is cleared only in the end action. An animation cancelled before it ends
            // leaves the flag set.
            zoomingAnimation = true
            preViewLayout.animate().scaleX(scale).scaleY(scale).translationX(translationX).translationY(translationY).setDuration(ANIMATION_DURATION).setInterpolator(animationInterpolator).withEndAction {
                (preViewLayout as CardView).radius = radius
                callback.invoke()
                setSwitchZoomIn(preViewLayout, zoomOut)
                zoomingAnimation = false
            }.start()
        } else {
            preViewLayout.scaleX = scale
            preViewLayout.scaleY = scale
            preViewLayout.translationX = translationX
            preViewLayout.translationY = translationY
            (preViewLayout as CardView).radius = radius
            callback.invoke()
            setSwitchZoomIn(preViewLayout, zoomOut)
        }
    }

    /**
     * The remote card gets a non-zero elevation only when it is the small one, which means the
     * local card is big. When both are at 0, as after onChatEnded, this returns false.
     */
    private fun isBigPreviewLocal() = remotePreviewLayout?.elevation != 0f

    /**
     * Only while chatting. The tapped card grows first; when that finishes, the elevations swap
     * and the other card shrinks. A view that is neither card is ignored.
     */
    private fun switchBigPreviewLayout(zoomInPreviewLayout: View) {
        if (!AVChatManager.isChatting) return
        val zoomOutPreviewLayout = when (zoomInPreviewLayout) {
            localPreviewLayout -> remotePreviewLayout!!
            remotePreviewLayout -> localPreviewLayout!!
            else -> return
        }
        zoomPreviewLayout(zoomInPreviewLayout, false, animate = true) {
            zoomInPreviewLayout.elevation = 0f
            zoomOutPreviewLayout.elevation = ScreenUtil.dp2px(4).toFloat()
            zoomPreviewLayout(zoomOutPreviewLayout, true, animate = true)
        }
    }

    /**
     * Reports each card's new size to AVChatManager, marking it zoomed in when it is not shrunk.
     * Any other view is ignored.
     */
    private fun setSwitchZoomIn(preViewLayout: View, zoomOut: Boolean) {
        when (preViewLayout) {
            localPreviewLayout -> {
                AVChatManager.localLayoutZoomInLiveData.value = !zoomOut
            }
            remotePreviewLayout -> {
                AVChatManager.remoteLayoutZoomInLiveData.value = !zoomOut
            }
        }
    }

    /**
     * Set by answerMode for a speed-dating ring and cleared by the next non-calling status change.
     */
    private var playDatingCallIn = false

    private fun setLocalPlaceholder(show: Boolean) {
        // Audio chat loads the remote cover with a darker mask. Video uses a default image with a
        // light mask. Both cancel any fade and show the placeholder at full opacity.
        if (show) {
            if (AVChatManager.isAudioChat) {
                ImageLoader.loadImage(activity, AVChatManager.remoteCover) {
                    it?.apply {
                        localPreviewPlaceholder?.setImageBitmap(this)
                    }
                }
                transparentMaskView?.setBackgroundColor(ResourcesCompat.getColor(activity.resources, R.color.black60, null))
            } else {
                localPreviewPlaceholder?.setImageResource(R.drawable.default_slide_cover)
                transparentMaskView?.setBackgroundColor(ResourcesCompat.getColor(activity.resources, R.color.black03, null))
            }
            localPreviewPlaceholder?.animate()?.cancel()
            localPreviewPlaceholder?.alpha = 1f
        } else {
            // Hiding fades the placeholder out instead of removing it, and switches to the light
            // mask.
            transparentMaskView?.setBackgroundColor(ResourcesCompat.getColor(activity.resources, R.color.black03, null))
            localPreviewPlaceholder?.animate()?.cancel()
            localPreviewPlaceholder?.animate()?.alpha(0f)?.setDuration(ANIMATION_DURATION)
                ?.setInterpolator(animationInterpolator)?.start()
        }
    }

    private fun handleMsg(type: String, msg: JSONObject): Boolean {
        LoggUtil.logDebug("handleMsg msg.toString(): $msg")
        // Messages in the video_chat category are passed over untouched. Every path returns false.
        val data = JSONUtil.fromJSON(msg, ReceiveData::class.java)
        if (data.category == "video_chat") {
            return false
        }
        val msgStr = msg.toString()
        // Conversion runs for every non-ignored message, before the type is checked, so its
        // required fields must be present even for types handled below.
        val modelNew = adapterMqttChatModel(msgStr)
        when (type) {
            "chat_start" -> {
                AVChatStatusLogHelper.writerLog("速配流程：收到chat_start消息，说明对方已接通", 1)
                // A chat_start from the other side ends chat-to polling at once. It is then
                // ignored if a chat is already running.
                handler.removeMessages(MSG_WHAT_WAITING_CALL)
                if (AVChatManager.isChatting) {
                    return false
                }
                val uid = modelNew.uid
                val chatRoomId = modelNew.data.chatRoomId
                LoggUtil.logDebug("handleMsg chatRoomId: $chatRoomId")
                // The work moves to the main dispatcher, where LiveData values may be set
                // directly.
                activity.launchWithMainDispatcher {
                    datingIn(chatRoomId) {
                        AVChatStatusLogHelper.writerLog("加入融云房间成功, uid: $uid")
                        handler.removeMessages(MSG_WHAT_WAITING_CALL)
                        chatStart(uid) {}
                    }
                }
            }
            "chat_end" -> {
                AVChatStatusLogHelper.writerLog("速配流程：收到chat_end消息，说明对方已挂断", 1)
                // A chat_end ends the current chat through the activity with the stored uid and
                // coin chat id, not the ones in the message.
                activity.launchWithMainDispatcher {
                    activity.chatEnd(AVChatManager.remoteUid, AVChatManager.coinChatId, "", null)
                }
            }
            "chat_refuse" -> {
                AVChatStatusLogHelper.writerLog("速配流程：收到chat_refuse消息，说明对方拒接", 1)
                handler.removeMessages(MSG_WHAT_WAITING_CALL)
                activity.launchWithMainDispatcher {
                    remoteUserRefuse()
                }
            }
        }
        return false
    }

    private fun handleStatusChanged(status: AVChatManager.Status) {
        // Entering a calling status schedules the connecting tone 800 ms later. The status is
        // checked again when the task fires, so a quick answer or cancel stays silent.
        if (AVChatManager.isCalling) {
            connectingRunnable = Runnable {
                connectingRunnable = null
                if (AVChatManager.isCalling) {
                    AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING)
                }
            }
            handler.postDelayed(connectingRunnable!!, 800)

        } else {
            // Leaving a calling status cancels the pending tone and stops any sound, unless a
            // speed-dating ring was just started by answerMode.
            if (connectingRunnable != null) {
                handler.removeCallbacks(connectingRunnable!!)
                connectingRunnable = null
            }
            if (!playDatingCallIn) {
                AVChatSoundPlayer.instance().stop()
            }
            playDatingCallIn = false
        }
        // Sound handling above still runs while finishing; the layout and status work below does
        // not.
        if (activity.isFinishing) {
            return
        }
        // Dragging is cleared on every change and set up again only for CHATTING.
        localPreviewLayout?.setOnTouchListener(null)
        remotePreviewLayout?.setOnTouchListener(null)
        when (status) {
            AVChatManager.Status.IDLE -> {
                // IDLE stops both polls, resets the chat type to video, and lets the speed-dating
                // status decide whether to restart, prepare or tear down.
                handler.removeMessages(MSG_WHAT_WAITING_CALL)
                handler.removeMessages(MSG_WHAT_CHAT_IN)
                AVChatManager.avChatType = "video"
                handleSpeedStatus()
            }
            AVChatManager.Status.CHATTING -> {
                handler.removeMessages(MSG_WHAT_WAITING_CALL)
                // Entering a chat resets the recharge close time and closes the call popup. It
                // also broadcasts the room id as the dating room.
                AVChatManager.closeRechargeTime = 0
                if (AVChatManager.isAudioChat && AVChatManager.datingStatusLiveData.value != AVChatManager.SpeedDatingStatus.NONE) { // 纯音频聊天，关闭摄像头
                    (avChatService!! as? RTCRoomService)?.switchLocalPreview(false)
                    setLocalPlaceholder(true)
                    globalMaskView?.visibility = View.GONE
                }
                IncomingTelegramHandler.cancelAvChatToPopupWindow()
                MsgCenter.sendIntent(Intent("speedDatingChanged").putExtra("datingRoomId", AVChatManager.roomId))
                // Each card's drag handler moves it only when it is the small card and no zoom is
                // running. Otherwise it returns false and the touch falls through to the click
                // handler.
                localPreviewLayout?.setOnTouchListener { view, event ->
                    if (!zoomingAnimation && !isBigPreviewLocal()) {
                        PreviewLayoutMover.onTouchEvent(view, event, smallPreviewLayoutTranslateMarginX, smallPreviewLayoutTranslateMarginY)
                    } else {
                        false
                    }
                }
                remotePreviewLayout?.setOnTouchListener { view, event ->
                    if (!zoomingAnimation && isBigPreviewLocal()) {
                        PreviewLayoutMover.onTouchEvent(view, event, smallPreviewLayoutTranslateMarginX, smallPreviewLayoutTranslateMarginY)
                    } else {
                        false
                    }
                }
            }
            AVChatManager.Status.INCOMING -> {
                // An incoming chat during a speed-dating wait ends the wait on the server.
                if (AVChatManager.datingStatusLiveData.value == AVChatManager.SpeedDatingStatus.SPEED_DATING) {
                    post("room/end-dating").start()
                }
            }
            else -> {}
        }
        AVChatStatusLogHelper.writerLog("视频聊状态切换为: ${status.name}")
    }

    /**
     * 处理速配状态
     * 速配状态：SPEED_DATING:开始速配等待，BEFORE_SPEED_DATING:准备进入速配，NONE:没有速配
     */
    private fun handleSpeedStatus() {
        // A null dating status does nothing. NONE is the only branch that ends the controller.
        when (AVChatManager.datingStatusLiveData.value) {
            AVChatManager.SpeedDatingStatus.SPEED_DATING -> {
                restartSpeedDating()
            }
            AVChatManager.SpeedDatingStatus.BEFORE_SPEED_DATING -> {
                beforeStartSpeedDating()
            }
            AVChatManager.SpeedDatingStatus.NONE -> {
                // Teardown order: clear topics and receivers, leave the room, unbind and reset
                // AVChatManager, detach observers through finishActivity, then close the activity.
                MsgCenter.sendIntent(Intent("speedDatingChanged").putExtra("room_id", ""))
                MsgCenter.unSubscribe(*datingTopics.toTypedArray())
                datingTopics.clear()
                MsgCenter.unRegisterMsgReceiver(msgReceiver)
                ActivityList.unRegisterAppBackgroundStatusChangedCallback(appChangeListener)
                if (avChatService != null) {
                    avChatService!!.exitRoom()
                }
                unbindService()
                AVChatManager.reset()
                finishActivity()
                activity.finishAVChatNewActivity()
            }
            else -> {}
        }
    }

    private fun removeObserver() {
        // The audio-mic observer is not in this list and stays attached until the activity is
        // destroyed.
        AVChatManager.avChatMicLiveData.removeObserver(micObserver)
        AVChatManager.avChatMuteLiveData.removeObserver(muteObserver)
        AVChatManager.avChatSpeakerLiveData.removeObserver(speakerObserver)
        AVChatManager.avChatStatusLiveData.removeObserver(avChatStatusObserver)
        AVChatManager.datingStatusLiveData.removeObserver(datingStatusObserver)
    }

    /**
     * Requests are built through the activity's extension functions, so they are tied to that
     * activity.
     */
    private fun post(url: String): Request = activity.post(url)

    private fun get(url: String): Request = activity.get(url)

    /**
     * MqttChatModel 数据转换
     */
    private fun adapterMqttChatModel(msg: String): MqttChatToModel {
        // The message is parsed twice: once as the outer ReceiveData and once for the JSON string
        // inside its data field, with "{}" when that field is missing.
        val modelNew = JSONUtil.fromJSON(msg, ReceiveData::class.java)
        val modelNewData = JSONUtil.fromJSON(modelNew.data?.data ?: "{}", MqttChatToModel.Data::class.java)
        val modelOld = MqttChatToModel(data = modelNewData)

        // The sender's uid, nickname and avatar and the receiver's uid are required. A missing one
        // throws NullPointerException, and a uid that is not numeric throws NumberFormatException.
        // The receiver's avatar and nickname default to "".
        modelOld.uid = modelNew.from?.uidValue?.toInt()!!
        modelOld.nickname = modelNew.from?.nickname!!
        modelOld.avatar = modelNew.from?.avatar!!
        modelOld.toUid = modelNew.to?.uidValue?.toInt()!!
        modelOld.toAvatar = modelNew.to?.avatar ?: ""
        modelOld.toNickname = modelNew.to?.nickname ?: ""
        modelOld.type = modelNewData.type
        modelOld.msgId = modelNew.msg_id.toString()

        return modelOld
    }

}
