/*
 * Runs the live-room screen for both the broadcaster and the viewer. On construction it starts and
 * binds an RTC room service, builds the beauty-effect panel, adds two preview layouts to the
 * container and observes the shared room status. Service-dependent calls (beforeStartLive,
 * watchLive) are queued until onServiceConnected drains them. Each then fetches room info through
 * sdkRoomIn, gets a token and enters the room, and the service listener moves the status to
 * BEFORE_LIVE or LIVE and subscribes the room topics. Most state lives in LiveRoomManager, which
 * is shared with the activity and service; exitLiveRoom and unbindService reset it.
 */
package com.pelvonor.chat.refactor.module.live

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.labcv.demo.ui.fragment.effect.EffectPanelDialog
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest
import com.pelvonor.chat.refactor.databinding.LiveAnchorPreviewLayoutBinding
import com.pelvonor.chat.refactor.databinding.LiveUpMicPreviewLayoutBinding
import com.pelvonor.chat.refactor.intface.IAVChatService
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.RoomInBean
import com.pelvonor.chat.refactor.model.TalkUserList
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatSoundPlayer
import com.pelvonor.chat.refactor.module.avchat.RTCRoomService
import com.pelvonor.chat.refactor.module.live.viewModel.LiveRoomViewModel
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.net.uploadlog.LiveStatusLogHelper
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.performRequest
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.PermissionUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.dp
import com.pelvonor.chat.refactor.widget.AlertDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Construct it on the main thread while the activity is alive, because init binds a service and
 * adds views to container.
 */
class LiveController(private val activity: LiveActivity, container: ConstraintLayout) {

    /**
     * Set in onServiceConnected and cleared in unbindService. A null value makes
     * postAfterServiceConnected queue work instead of running it.
     */
    var liveService: IAVChatService? = null

    /**
     * True on the beforeStartLive path and false on the watchLive path. onServiceConnected reads
     * it to decide whether the local or the remote layout is drawn on top.
     */
    private var startLive: Boolean = false

    /**
     * Scale factor of the small corner preview used by zoomOutLocalPreviewLayout.
     */
    private val zoomOutPercent = 0.28f

    private lateinit var localLayout: ConstraintLayout

    private lateinit var remoteLayout: ConstraintLayout

    /**
     * Example: with a 1080 px wide screen and dp2px(16) = 48, X = 1080 * 0.72 - 48 = 729.6. The
     * scaled view is 1080 * 0.28 = 302.4 px wide, so with a top-left pivot its right edge sits 48
     * px from the screen edge.
     */
    private val smallPreviewLayoutTranslateMarginX: Float =
        ScreenUtil.screenWidth * (1 - zoomOutPercent) - ScreenUtil.dp2px(16).toFloat()
    private val smallPreviewLayoutTranslateMarginY: Float = ScreenUtil.dp2px(120).toFloat()


    /**
     * Tasks waiting for the service. They are run once, in order, by onServiceConnected, and
     * dropped without running if unbindService clears the list first.
     */
    private val afterServiceConnectedRunnableList = ArrayList<() -> Unit>()
    /**
     * Kept as a field so removeObserve can remove exactly the instance registered in
     * observeLiveData.
     */
    private val liveStatusObserver = Observer<LiveRoomManager.Status> {
        handleStatusChanged(it)
    }

    /**
     * Resolved lazily through Koin from the activity's ViewModelStore; it is only used by
     * closeUpMicVideo.
     */
    private val viewModel: LiveRoomViewModel by (activity as ViewModelStoreOwner).viewModel()

    private lateinit var upMicRemoteClose: ImageView

    private lateinit var upMicClose: ImageView

    private lateinit var localPreview: FrameLayout

    private lateinit var localPreviewPlaceholder: ImageView

    private lateinit var remotePreview: FrameLayout

    private lateinit var remotePreviewPlaceholder: ImageView

    /**
     * Topics currently subscribed. subscribeMqtt fills it and unSubscribeMqtt empties it, so
     * unsubscribing only touches what this controller subscribed.
     */
    private val roomTopic = arrayListOf<String>()

    companion object {
        private const val TAG = "LiveController"

        private const val ANIMATION_DURATION = 200L

        private val animationInterpolator = AccelerateInterpolator()
    }

    /**
     * On LIVE, if the video currently shown is the user's own, it is closed through
     * closeUpMicVideo. On TALK, the service is asked to put the user on the mic, but only once
     * localLayout exists and the service is bound. Every other status is ignored.
     */
    private fun handleStatusChanged(status: LiveRoomManager.Status) {
        when (status) {
            LiveRoomManager.Status.LIVE -> {
                if (LiveRoomManager.currentPlayingVideoUid == PreferenceManager.getInstance().userId.toString()) {
                    closeUpMicVideo()
                }
            }

            LiveRoomManager.Status.TALK -> {
                if (::localLayout.isInitialized) {
                    liveService?.upMic()
                }
            }

            else -> {

            }
        }
    }

    /**
     * onServiceDisconnected only fires when the bound service is lost unexpectedly, not on
     * unbindService. The non-cancelable dialog therefore always ends with the activity finishing.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            this@LiveController.onServiceConnected(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            LiveStatusLogHelper.writerLog("直播间服务异常关闭")
            Log.e(TAG, "ServiceConnection onServiceDisconnected")
            AlertDialog.Builder(activity).setMessage(R.string.live_service_error_tips)
                .setButtonText(R.string.ok)
                .setCancelable(false)
                .setListener { _, _ ->
                    activity.finish()
                }.build().show()
        }
    }

    /**
     * bindService runs first so the service starts as early as possible. The connection callback
     * arrives later on the main thread, after initView has set the lateinit views it uses.
     */
    init {
        bindService()
        initEffect()
        initView(container)
        observeLiveData()
    }

    /**
     * startLive is set before queueing so a still-pending onServiceConnected layers the layouts
     * for broadcasting. sdkRoomIn is called with no room id, so the user's own id becomes the room
     * id. The loading popup shown here is hidden in onEnterRoomSuccess.
     */
    fun beforeStartLive() {
        startLive = true
        postAfterServiceConnected {
            PermissionUtil.requestPermissions(
                TranslateResource.getStringResources(R.string.start_speed_dating_permission_denied_hint),
                ActivityPermissionRequest.START_VIDEO
            ) {
                PopLoading.show(activity)
                sdkRoomIn {
                    liveService?.enterRoom(LiveRoomManager.roomId, PreferenceManager.getInstance().userId, it)
                }
            }
        }
    }

    /**
     * Status is set to IDLE and roomId is cleared before the request, so nothing from a previous
     * room is used. sdkRoomIn then stores the roomId from the server response, which enterRoom
     * reads. LiveRoomManager.liveRoomService equals liveService here, because onServiceConnected
     * assigns it before draining the queue.
     */
    fun watchLive(roomId: String) {
        startLive = false
        postAfterServiceConnected {
            PopLoading.show(activity)
            LiveRoomManager.liveStatusLiveData.value = LiveRoomManager.Status.IDLE
            LiveRoomManager.roomId = ""
            sdkRoomIn(roomId) {
                val userId = PreferenceManager.getInstance().userId.toString()
                // The enter-room ring and headset monitoring apply only when inRoom does not
                // accept the user's own id, which is the viewer case.
                if (!LiveRoomManager.inRoom(userId)) {
                    AVChatSoundPlayer.instance().playEnterRoomRing()
                    LiveRoomManager.liveRoomService?.setHeadsetMonitoring(true)
                }
                LiveRoomManager.liveRoomService?.enterRoom(LiveRoomManager.roomId, userId.toInt(), it)
            }
        }
    }

    /**
     * Before or after a broadcast, the user just unsubscribes and leaves. During LIVE, TALK or
     * WANT_TALK, if inRoom accepts the user's own id, the server must confirm endLive. Only on
     * success is LIVE_END posted and the SDK room exited; on failure the screen stays open.
     * Otherwise the full exitLiveRoom teardown runs. A null or any other status does nothing.
     */
    fun actionClose() {
        when (LiveRoomManager.liveStatusLiveData.value) {
            LiveRoomManager.Status.LIVE_END, LiveRoomManager.Status.IDLE, LiveRoomManager.Status.BEFORE_LIVE -> {
                unSubscribeMqtt()
                activity.onBackPressed()
            }

            LiveRoomManager.Status.LIVE, LiveRoomManager.Status.TALK, LiveRoomManager.Status.WANT_TALK -> {
                if (LiveRoomManager.inRoom(PreferenceManager.getInstance().userId.toString())) {
                    endLive {
                        if (it) {
                            unSubscribeMqtt()
                            LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.LIVE_END)
                            LiveStatusLogHelper.writerLog("结束直播")
                            liveService?.exitRoom()
                        }
                    }
                } else {
                    unSubscribeMqtt()
                    exitLiveRoom()
                    activity.onBackPressed()
                }

            }

            else -> {
            }
        }
    }

    /**
     * Reports to the server that this user left the mic in the current room. The response body is
     * ignored.
     */
    private fun downMic2Server() {
        val data =
            mapOf("id" to LiveRoomManager.roomId, "uid" to PreferenceManager.getInstance().userId, "created_from" to "agree")
        RetrofitManager.getService(BaseApiService::class.java)?.endTalk(data)?.performRequest(
            object : NetSubscriber<BaseResponse<TalkUserList>>() {
                override fun onNextEvent(entity: BaseResponse<TalkUserList>) {
                }
            }, lifecycleEvent = Lifecycle.Event.ON_DESTROY
        )
    }

    /**
     * Withdraws this user's pending mic request for the current room. The response body is
     * ignored.
     */
    private fun cancelWaitMic() {
        val data =
            mapOf("id" to LiveRoomManager.roomId, "uid" to PreferenceManager.getInstance().userId)
        RetrofitManager.getService(BaseApiService::class.java)?.endWantTalk(data)?.performRequest(
            object : NetSubscriber<BaseResponse<TalkUserList>>() {
                override fun onNextEvent(entity: BaseResponse<TalkUserList>) {
                }
            }, lifecycleEvent = Lifecycle.Event.ON_DESTROY
        )
    }

    /**
     * The order matters. The mic video is closed while currentPlayingVideoUid is still set, and
     * the mic state is settled from the status before LiveRoomManager.reset clears it. Fragments
     * are removed with commitNowAllowingStateLoss so the removal also works after the activity
     * state is saved. Requests tagged with this controller are cancelled last.
     */
    fun exitLiveRoom() {
        if (LiveRoomManager.currentPlayingVideoUid.isNotEmpty()) {
            closeUpMicVideo()
        }
        if (LiveRoomManager.liveStatusLiveData.value == LiveRoomManager.Status.TALK) {
            LiveRoomManager.liveRoomService?.downMic()
            downMic2Server()
            LiveRoomManager.seatListDataItem = null
        } else if (LiveRoomManager.liveStatusLiveData.value == LiveRoomManager.Status.WANT_TALK) {
            cancelWaitMic()
        }
        LiveStatusLogHelper.writerLog("退出直播间，关闭页面")
        // If the service never connected, there is no room to exit, but the binding is still released.
        liveService?.let {
            it.exitRoom()
        }
        unbindService()

        LiveRoomManager.reset()

        val fragments = activity.supportFragmentManager.fragments
        if (fragments.isNotEmpty()) {
            activity.supportFragmentManager.beginTransaction().apply {
                fragments.forEach {
                    remove(it)
                }
            }.commitNowAllowingStateLoss()
        }
        Requester.cancelAll(this)
        AVChatSoundPlayer.instance().stop()
    }

    /**
     * Reports true on any delivered response, without inspecting its content, and false on a
     * network or parse error.
     */
    private fun endLive(callback: (connectSuccess: Boolean) -> Unit) {
        val data = mapOf("id" to LiveRoomManager.roomId)
        RetrofitManager.getService(BaseApiService::class.java)?.endLive(data)?.performRequest(
            object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(entity: BaseResponse<String>) {
                    callback.invoke(true)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    callback.invoke(false)
                }
            }, lifecycleEvent = Lifecycle.Event.ON_DESTROY
        )
    }

    /**
     * Each callback reaches the service only when liveService is an RTCRoomService. Before binding
     * or after unbinding, the safe calls make them no-ops. For stickers, a null item or an empty
     * resource is passed as an empty string.
     */
    private fun initEffect() {
        LiveRoomManager.beautySettingsDialog =
            EffectPanelDialog(activity, effectListCallback = {
                (liveService as? RTCRoomService)?.setComposeNodes(it)
            }, effectItemCallback = {
                (liveService as? RTCRoomService)?.updateComposeNode(it)
            }, filterItemCallback = {
                (liveService as? RTCRoomService)?.setFilter(it)
            }, filterValueCallback = {
                (liveService as? RTCRoomService)?.onFilterValueChanged(it)
            }, imgFactory = { path, img ->
                ImageLoader.displayImage(activity, path, img, false)
            }, stickerCallback = {
                if (it?.resource.isNullOrEmpty()) {
                    (liveService as? RTCRoomService)?.onStickerSelect("")
                } else {
                    (liveService as? RTCRoomService)?.onStickerSelect(it?.resource!!)
                }
            }, selectedCallback = {
            }, effectValues = RefactorLibrary.getEffectValue(), sdkVoiceCallback = {
            })
    }

    /**
     * Both layouts are inserted at index 0, so the local layout, added second, ends up beneath the
     * remote one until elevations are set. Both close buttons lead to closeUpMicVideo.
     */
    private fun initView(container: ConstraintLayout) {
        LiveAnchorPreviewLayoutBinding.inflate(activity.layoutInflater).apply {
            remoteLayout = root
            container.addView(remoteLayout, 0)
            remotePreview = livePreview
            remotePreviewPlaceholder = livePreviewPlaceholder
            upMicRemoteClose = upMicClose
        }
        upMicRemoteClose.onClick {
            closeUpMicVideo()
        }

        LiveUpMicPreviewLayoutBinding.inflate(activity.layoutInflater).apply {
            localLayout = root
            container.addView(localLayout, 0)
            this@LiveController.localPreview = localPreview
            this@LiveController.localPreviewPlaceholder = localPreviewPlaceholder
            this@LiveController.upMicClose = upMicClose
        }
        upMicClose.onClick {
            closeUpMicVideo()
        }

    }

    /**
     * If the shown video is the user's own, the request is for the opposite of openLocalVideo on
     * the user's seat, and the new state is flag && !old. Example: old true gives false whatever
     * the flag. Old false gives true only when the flag is true. Nothing happens when
     * seatListDataItem is null. Otherwise the remote preview for the shown uid is stopped (uid 0
     * if it is not numeric) and the layouts are restored.
     */
    private fun closeUpMicVideo() {
        if (LiveRoomManager.currentPlayingVideoUid == PreferenceManager.getInstance().userId.toString()) {
            LiveRoomManager.seatListDataItem?.run {
                viewModel.setVideoState(
                    !LiveRoomManager.openLocalVideo, seat, activity
                ) {
                    LiveRoomManager.liveRoomService?.switchLocalVideo(it && !LiveRoomManager.openLocalVideo)
                    activity.showUpMicVideoView(it && !LiveRoomManager.openLocalVideo)
                    LiveRoomManager.openLocalVideo = it && !LiveRoomManager.openLocalVideo
                }
            }
        } else {
            LiveRoomManager.liveRoomService?.stopRemotePreview(
                LiveRoomManager.currentPlayingVideoUid.toIntOrNull() ?: 0
            )
            hideUpMicVideo()
        }
    }

    /**
     * When the activity pauses while finishing, a room change with an empty room_id is broadcast.
     * Both observers are then removed, so status changes during teardown no longer trigger mic or
     * video calls.
     */
    private fun observeLiveData() {
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_PAUSE && activity.isFinishing) {
                    MsgCenter.sendIntent(
                        Intent(
                            "speedDatingChanged"
                        ).apply {
                            putExtra("room_id", "")
                        }
                    )
                    activity.lifecycle.removeObserver(this)
                    removeObserve()
                }
            }
        })
        LiveRoomManager.liveStatusLiveData.observe(activity, liveStatusObserver)
    }

    private fun removeObserve() {
        LiveRoomManager.liveStatusLiveData.removeObserver(liveStatusObserver)
    }

    /**
     * The service is both started and bound, so it does not depend on this binding alone to stay
     * alive. From Android O it is started as a foreground service, which the platform requires for
     * starts that may happen in the background.
     */
    private fun bindService() {
        Log.d(TAG, "bindService")
        LiveRoomManager.inLive = true
        val intent = Intent(activity, RTCRoomService::class.java).apply {
            putExtra("isBackground", ActivityList.appIsBackground())
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(activity, intent)
        } else {
            activity.startService(intent)
        }
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    /**
     * unbindService throws when the connection is not bound, and both exitLiveRoom and a finishing
     * onServiceConnected can reach it. Clearing the queue and both references makes later
     * postAfterServiceConnected calls queue again instead of using a dead service.
     */
    private fun unbindService() {
        Log.d(TAG, "unbindService")
        try {
            activity.unbindService(connection)
        } catch (t: Throwable) {
            Log.printStackTrace(t)
        }
        afterServiceConnectedRunnableList.clear()
        liveService = null
        LiveRoomManager.liveRoomService = null
    }

    private fun onServiceConnected(service: IBinder) {
        // A finishing activity releases the binding. liveService stays null, so queued tasks never
        // run.
        if (activity.isFinishing) {
            unbindService()
            return
        }
        // Throws ClassCastException if the binder is not an RTCRoomService.LocalBinder.
        liveService = (service as RTCRoomService.LocalBinder).service
        if (startLive) {
            localLayout.elevation = 1f.dp
            remoteLayout.elevation = 0f
        } else {
            localLayout.elevation = 0f
            remoteLayout.elevation = 1f.dp
        }
        // The preview views are handed over and the listener installed before queued tasks run, so
        // enterRoom from those tasks can render and report back.
        liveService!!.setPreviewLayouts(localPreview, remotePreview)
        initLiveRoomService()
        LiveRoomManager.liveRoomService = liveService
        // A task that calls postAfterServiceConnected during this loop runs immediately, because
        // liveService is already set, so the list is not modified while iterating.
        afterServiceConnectedRunnableList.forEach { it.invoke() }
        afterServiceConnectedRunnableList.clear()
    }

    private fun initLiveRoomService() {
        liveService!!.setListener(object : IAVChatService.Listener {
            // The room topics are subscribed first. The branch where inRoom accepts the user's own
            // id posts BEFORE_LIVE; the other branch posts LIVE and broadcasts the joined roomId.
            override fun onEnterRoomSuccess() {
                subscribeMqtt()
                if (LiveRoomManager.inRoom(PreferenceManager.getInstance().userId.toString())) {
                    LiveStatusLogHelper.writerLog("主播进入直播间，未开播状态")
                    // The anchor has no remote stream to close the loading popup.
                    PopLoading.hide()
                    LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.BEFORE_LIVE)
                } else {
                    LiveStatusLogHelper.writerLog("观众进入直播间")
                    LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.LIVE)
                    MsgCenter.sendIntent(
                        Intent(
                            "speedDatingChanged"
                        ).apply {
                            putExtra("room_id", LiveRoomManager.roomId)
                        }
                    )
                }
            }

            // Failures during TALK or WANT_TALK are ignored. Any other failure closes the screen
            // through the activity.
            override fun onEnterRoomFailed() {
                if (LiveRoomManager.liveStatusLiveData.value != LiveRoomManager.Status.TALK && LiveRoomManager.liveStatusLiveData.value != LiveRoomManager.Status.WANT_TALK) {
                    LiveStatusLogHelper.writerLog("进房失败，onCallFailed")
                    enterRoomFail()
                }
            }

            override fun onLocalPreviewSuccess() {
                Log.d("AAAA", "本地预览成功")
                // A running fade is cancelled before a new 200 ms fade to transparent starts, so
                // two animations never compete on the placeholder.
                localPreviewPlaceholder.animate().cancel()
                localPreviewPlaceholder.animate().alpha(0f).setDuration(ANIMATION_DURATION)
                    .setInterpolator(animationInterpolator).start()
            }

            // The remote stream's first frame hides the loading popup. If a mic video uid is set,
            // the two-video layout is shown and the local placeholder is faded too.
            override fun onRemotePreviewSuccess() {
                Log.d("AAAA", "远端预览成功")
                remotePreviewPlaceholder.animate().cancel()
                remotePreviewPlaceholder.animate().alpha(0f).setDuration(ANIMATION_DURATION)
                    .setInterpolator(animationInterpolator).start()
                PopLoading.hide()
                if (LiveRoomManager.currentPlayingVideoUid.isNotEmpty()) {
                    showUpMicVideo()
                    localPreviewPlaceholder.animate().cancel()
                    localPreviewPlaceholder.animate().alpha(0f).setDuration(ANIMATION_DURATION)
                        .setInterpolator(animationInterpolator).start()
                }
            }

            override fun showUpMicVideoView(show: Boolean) {
                activity.showUpMicVideoView(show)
            }
        })
    }

    /**
     * Old topics are unsubscribed first, so repeated room entries neither keep a previous room's
     * topics nor duplicate them. A null roomInInfo or topic list subscribes an empty set.
     */
    private fun subscribeMqtt() {
        unSubscribeMqtt()
        LiveRoomManager.roomInInfo?.roomChatTopic?.let {
            roomTopic.addAll(it)
        }
        MsgCenter.subscribe(*roomTopic.toTypedArray())
    }

    fun unSubscribeMqtt() {
        MsgCenter.unSubscribe(*roomTopic.toTypedArray())
        roomTopic.clear()
    }

    private fun enterRoomFail() {
        activity.actionCloseClick()
    }

    // Queue the task until the service is bound, otherwise run it right away
    private fun postAfterServiceConnected(runnable: () -> Unit) {
        if (liveService == null) {
            afterServiceConnectedRunnableList.add(runnable)
            return
        }
        LoggUtil.logDebug("avChatService")
        runnable.invoke()
    }

    /**
     * An empty roomId means the user's own id. When inRoom accepts that id, no request is made and
     * callback is never invoked; the same holds for a response with null data. Example: user 456
     * watching room "123" with isLive "0" gives 123 != 456, so LIVE_END is posted. Room 456 gets a
     * token even when not live.
     */
    private fun sdkRoomIn(roomId: String = "", callback: (token: String) -> Unit) {
        val id = if (TextUtils.isEmpty(roomId)) {
            PreferenceManager.getInstance().userId.toString()
        } else {
            roomId
        }
        if (!LiveRoomManager.inRoom(id)) {
            val data = mapOf("id" to id)
            RetrofitManager.getService(BaseApiService::class.java)?.roomIn(data)?.performRequest(
                object : NetSubscriber<BaseResponse<RoomInBean>>() {
                    override fun onNextEvent(entity: BaseResponse<RoomInBean>) {
                        entity.data?.run {
                            LiveRoomManager.roomInInfo = this
                            LiveRoomManager.roomId = this.id
                            LiveRoomManager.roomCover = this.roomCover
                            if (isLive == "0" && this.id.toInt() != PreferenceManager.getInstance().userId){
                                PopLoading.hide()
                                LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.LIVE_END)
                            }else if (liveService != null) {
                                // A token is requested only while the service is bound. A null
                                // token result closes the screen instead of invoking callback.
                                AVChatManager.getAgoraToken(id){
                                    liveService?.run {
                                        LiveStatusLogHelper.writerLog(if (it != null) "sdk进房请求成功" else "sdk进房失败")
                                        if(it != null){
                                            callback.invoke(it.data.token)
                                        }else{
                                            enterRoomFail()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        LiveStatusLogHelper.writerLog("进房失败，原因：room/in异常")
                        enterRoomFail()
                    }

                }, lifecycleEvent = Lifecycle.Event.ON_DESTROY
            )
        }

    }

    /**
     * currentPlayingVideoUid is cleared first, so later close or status handling sees no mic
     * video. When inAnchor holds, the remote layout is hidden and the local one stays on top;
     * otherwise the local layout is hidden and the remote one is on top.
     */
    fun hideUpMicVideo() {
        LiveRoomManager.currentPlayingVideoUid = ""
        if (LiveRoomManager.inAnchor(PreferenceManager.getInstance().userId.toString())) {
            localLayout.elevation = 1f.dp
            remoteLayout.elevation = 0f
            remoteLayout.visibility = View.GONE
            upMicRemoteClose.visibility = View.GONE
        } else {
            localLayout.visibility = View.GONE
            localLayout.elevation = 0f
            remoteLayout.elevation = 1f.dp
        }
    }

    /**
     * One layout stays full screen at elevation 0, and the other is shrunk into the corner at
     * elevation 4 dp with its close button visible. When inAnchor holds, the remote layout is
     * shrunk; otherwise the local one is.
     */
    fun showUpMicVideo() {
        if (LiveRoomManager.inAnchor(PreferenceManager.getInstance().userId.toString())) {
            upMicClose.visibility = View.GONE
            upMicRemoteClose.visibility = View.VISIBLE


            localLayout.visibility = View.VISIBLE
            localLayout.elevation = 0f


            remoteLayout.visibility = View.VISIBLE
            remoteLayout.elevation = 4f.dp
            zoomOutLocalPreviewLayout(remoteLayout)
        } else {
            upMicClose.visibility = View.VISIBLE
            upMicRemoteClose.visibility = View.GONE
            localLayout.visibility = View.VISIBLE
            localLayout.elevation = 4f.dp

            remoteLayout.visibility = View.VISIBLE
            remoteLayout.elevation = 0f
            zoomOutLocalPreviewLayout(localLayout)
        }
    }

    private fun zoomOutLocalPreviewLayout(zoomOutView: View) {
        val scale = zoomOutPercent
        val translationX = smallPreviewLayoutTranslateMarginX
        val translationY = smallPreviewLayoutTranslateMarginY
        // A top-left pivot makes scaling shrink toward the view's origin, so the translation
        // values become the exact position of the small preview's top-left corner.
        zoomOutView.pivotX = 0f
        zoomOutView.pivotY = 0f
        zoomOutView.scaleX = scale
        zoomOutView.scaleY = scale
        zoomOutView.translationX = translationX
        zoomOutView.translationY = translationY
    }
}
