/*
 * Hosts a one-to-one audio or video chat and the speed-dating flow, and holds the companion entry
 * points that decide how it is launched. start(context) checks a stored per-user flag or the
 * dating cover state, connect may ask the user to leave a room first, and startWithPermissionCheck
 * requests permissions and builds the intent. onCreate writes shared state into AVChatManager
 * (chat type, current instance, status), creates AVChatController, then parseIntent hands each
 * action to the controller. Status changes from AVChatManager switch the wake lock and the action
 * fragment. handleFinish tears down fragments, the observer, pending requests, sound and the wake
 * lock.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.BaseFragment
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest
import com.pelvonor.chat.refactor.databinding.ActivityAvchatNewBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.manager.getSpValue
import com.pelvonor.chat.refactor.model.TRTCSDKConfig
import com.pelvonor.chat.refactor.module.avchat.widget.BeautyDownloadDialog
import com.pelvonor.chat.refactor.net.msgservice.IncomingTelegramHandler
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.pelvonor.chat.refactor.util.AssetsPreLoader
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.PermissionUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.AlertDialog
import com.pelvonor.chat.refactor.widget.SelectDialog

class AVChatNewActivity : RootActivity() {

    /**
     * parseIntent reads these action values; a missing action reads as -1, and any value other
     * than 1, 2 or 3 dispatches nothing.
     */
    companion object {
        const val TAG = "AVChatNewActivity"
        const val PARAM_ACTION_INT = "action"
        const val ACTION_START_SPEED_DATING = 1
        const val ACTION_CALL = 2
        const val ACTION_INCOMING_TELEGRAM = 3

        /**
         * A stored flag of 1 goes straight to speed dating; otherwise dating/start-info decides. A
         * datingCoverCheckState of "1" or "3" connects. Any other state opens
         * MyDatingCoverActivity, with showDialog true when the state is "0" or the cover is empty.
         * For example, state "2" with a non-empty cover opens that screen with showDialog false.
         */
        fun start(context: Context) {
            val key = "show_dating_cover_pass_uid_${PreferenceManager.instance.userId}"
            if (RefactorLibrary.application.getSpValue(key, 0) == 1) {
                connect(context, ACTION_START_SPEED_DATING)
            } else {
                Requester.post("dating/start-info", "mainActivity").start(TRTCSDKConfig::class.java) { (requestErrorCode, _, _, parsedData) ->
                    if (requestErrorCode == ErrorCode.NO_ERROR) {
                        val speedDate = parsedData.data
                        // The response launches from whatever activity is on top at that moment,
                        // not from context; with no top activity, or a failed request, nothing
                        // happens.
                        val topActivity = ActivityList.getTopActivity()
                        if (topActivity != null) {
                            if (speedDate.datingCoverCheckState == "3" || speedDate.datingCoverCheckState == "1") {
                                connect(topActivity, ACTION_START_SPEED_DATING)
                            } else {
                                topActivity.startActivity(
                                    Intent(topActivity, MyDatingCoverActivity::class.java)
                                        .putExtra(
                                            "showDialog",
                                            speedDate.datingCoverCheckState == "0" || speedDate.datingCover.isEmpty()
                                        )
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Opens the screen calling toUid; AVChatManager.call has already asked for the permission.
         */
        fun start(context: Context, toUid: Int, callModel: String, createdFrom: String) {
            val intent = Intent(context, AVChatNewActivity::class.java)
                .putExtra(PARAM_ACTION_INT, ACTION_CALL)
                .putExtra("toUid", toUid)
                .putExtra("callModel", callModel)
                .putExtra("createdFrom", createdFrom)
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws on Android, so the flag is added only in that case.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmOverloads
        fun connect(
            context: Context,
            action: Int,
            callerId: Int = 0,
            data: String = "",
            startFromService: Boolean = false,
            callModel: String = "video"
        ) {
            val iBridgeListener = RefactorLibrary.iBridgeListener
            // A null iBridgeListener makes inRoomState evaluate to null, which is not 0, so the
            // leave-room prompt is shown then too.
            if (iBridgeListener?.inRoomState != 0) {
                // The dialog needs an activity on the stack because of the !!; only the positive
                // choice continues, and cancel drops the request.
                SelectDialog.Builder(ActivityList.getTopActivity()!!)
                    .setTitle(TranslateResource.getStringResources(R.string.prompt))
                    .setMessage(TranslateResource.getStringResources(R.string.text_prompt_end_room))
                    .setCancelable(true)
                    .setNegativeButtonText(TranslateResource.getStringResources(R.string.cancel))
                    .setPositiveButtonText(TranslateResource.getStringResources(R.string.text_start_av_chat))
                    .setListener { _, isConfirmOrCancel ->
                        if (isConfirmOrCancel) {
                            startWithPermissionCheck(context, startFromService, action, callerId, data, callModel)
                        }
                    }
                    .build().show()
            } else {
                startWithPermissionCheck(context, startFromService, action, callerId, data, callModel)
            }
        }

        private fun startWithPermissionCheck(
            context: Context,
            startFromService: Boolean,
            action: Int,
            callerId: Int,
            data: String,
            callModel: String
        ) {
            // The model picks both the denial hint and the request code: "video" uses START_VIDEO,
            // and any other value uses SEND_VOICE.
            var model = callModel
            if (model.isEmpty()) {
                model = "video"
            }
            PermissionUtil.requestPermissions(
                TranslateResource.getStringResources(
                    if (model == "video") {
                        R.string.start_speed_dating_permission_denied_hint
                    } else {
                        R.string.permission_audio
                    }
                ),
                if (model == "video") ActivityPermissionRequest.START_VIDEO else ActivityPermissionRequest.SEND_VOICE
            ) {
                // Nothing is launched on denial. Extras are put only when set, so parseIntent's
                // defaults apply otherwise: action 0 adds no extra, parseIntent reads -1 and
                // dispatches nothing.
                if (it) {
                    val intent = Intent(context, AVChatNewActivity::class.java)
                    intent.putExtra("callModel", model)
                    // This path adds the flag only from startFromService and does not check the
                    // context type.
                    if (startFromService) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    if (action > 0) intent.putExtra(PARAM_ACTION_INT, action)
                    if (callerId > 0) intent.putExtra("uid", callerId)
                    if (data.isNotEmpty()) intent.putExtra("data", data)
                    context.startActivity(
                        intent, ActivityOptions.makeCustomAnimation(
                            context,
                            R.anim.slide_in_right,
                            R.anim.slide_out_right
                        ).toBundle()
                    )
                }
            }
        }
    }

    private lateinit var binding: ActivityAvchatNewBinding

    /**
     * Both action fragments are created lazily and kept, so setActionFragment can swap them back
     * without recreating them.
     */
    private var avChatVideoActionFragment: BaseFragment? = null
    private var avChatAudioActionFragment: BaseFragment? = null
    private val avChatEffectsFragment = AVChatEffectsFragment()
    /**
     * Assigned in onCreate before parseIntent runs; reading it earlier throws.
     */
    lateinit var avChatController: AVChatController
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Set once and never cleared, so the poor-network dialog appears at most once per activity
     * instance.
     */
    private var showNetworkDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the setting is in place before the base class runs.
        setAnimationEnable(false)
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate $TAG name: $this")
        // The type must be set before initView, which chooses fragments from
        // AVChatManager.isVideoChat.
        AVChatManager.avChatType = intent.getStringExtra("callModel")?.takeIf { it.isNotEmpty() } ?: "video"
        setSwipeBackEnable(false)
        setCaptureAllowOrNot()
        binding = ActivityAvchatNewBinding.inflate(layoutInflater)
        setContentView()
        initView()
        wakeLock = (RefactorLibrary.application.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG)
        AVChatManager.currentActivityInstance = this
        // Resetting to IDLE before observing means the first delivery to the observer is IDLE.
        // That keeps the video fragment and releases the wake lock.
        AVChatManager.datingStatusLiveData.value = AVChatManager.SpeedDatingStatus.NONE
        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
        AVChatManager.avChatStatusLiveData.observe(this, avChatStatusObserver)
        // Created after initView's synchronous commit, so the action fragments already exist when
        // the controller starts.
        avChatController = AVChatController(this, binding.contentLayout)
        parseIntent(intent)
        handleDownloadBeauty()
        handleNetStateDialog()
    }

    /**
     * Byte totals from the previous statistics sample; they are updated only during speed dating.
     */
    private var oldReceiveBytes = 0L
    private var oldSendBytes = 0L
    private var badNetCount = 0
    /**
     * Each sample during speed dating adds up the bytes received and sent since the last one.
     * Consecutive zero samples are counted, and any traffic resets the count. The sixth zero in a
     * row (count 6 > 5) shows the dialog. The first sample compares against 0, so it counts total
     * bytes.
     */
    private fun handleNetStateDialog() {
        AVChatManager.trtcStatisticsLiveData.observe(this) {
            if (AVChatManager.isSpeedDating()) {
                val number = it.receiveBytes - oldReceiveBytes + it.sendBytes - oldSendBytes
                oldReceiveBytes = it.receiveBytes
                oldSendBytes = it.sendBytes
                if (number == 0L) {
                    badNetCount += 1
                    if (badNetCount > 5) {
                        showNetErrorDialog()
                    }
                } else {
                    badNetCount = 0
                }
            }
        }
    }

    private fun handleDownloadBeauty() {
        // Posted to the root view so it runs after onCreate finishes. Only when beauty assets are
        // not loaded and userGender is 2 does the dialog appear; true restarts the local preview
        // and false closes the chat.
        binding.root.post {
            if (!AssetsPreLoader.beautyLoadFinish && PreferenceManager.instance.userGender == 2) {
                BeautyDownloadDialog.show(supportFragmentManager) {
                    if (it) {
                        avChatController.reStartLocalPreview()
                    } else {
                        actionCloseClick()
                    }
                }
            }
        }
    }

    private fun showNetErrorDialog() {
        if (!showNetworkDialog) {
            showNetworkDialog = true
            // Not cancelable; button index 0 closes the chat through the controller.
            AlertDialog.Builder(this)
                .setMessage(TranslateResource.getStringResources(R.string.network_environment_poor))
                .setButtonText(TranslateResource.getStringResources(R.string.text_i_know))
                .setCancelable(false)
                .setListener { index, _ ->
                    if (index == 0) {
                        actionCloseClick()
                    }
                }
                .build().show()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent $TAG name: $this")
        // setIntent keeps getIntent current, and parseIntent dispatches an action delivered to the
        // running instance, such as an incoming call.
        setIntent(intent)
        parseIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The screen stays on only while the activity is visible; setWakeLock acquires the
        // proximity lock only for audio chats.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setWakeLock(true)
    }


    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setWakeLock(false)
        // Cleanup runs here when finishing. finishAVChatNewActivity also calls handleFinish, and a
        // second run skips the fragment removal and the wake lock, which the first run emptied and
        // nulled.
        if (isFinishing) {
            handleFinish()
        }
    }

    /**
     * Without calling super, back presses never leave the screen; exits go through
     * actionCloseClick or finishAVChatNewActivity.
     */
    override fun onBackPressed() {
        //禁止返回键退出
    }


    fun hideRoomMessageView() {
        // The fragment is hidden, not removed, so its state is kept; with no such tag nothing
        // happens.
        supportFragmentManager.findFragmentByTag("privateLetterFragment")?.let {
            supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
        }
    }

    fun finishAVChatNewActivity() {
        // Cleanup runs first, then the hang-up broadcast carries AVChatManager.remoteUid, then the
        // activity finishes with its transition.
        handleFinish()
        val uid = AVChatManager.remoteUid
        MsgCenter.sendIntent(Intent("chatHangUp").putExtra("uid", uid))
        finishAfterTransition()
    }

    fun actionCloseClick() {
        avChatController.actionClose()
    }

    fun chatEnd(toUid: Int, coinChatId: String, errCode: String, answer: String?) {
        // Sent with no callback; the controller goes on to onChatEnded without waiting for the
        // server.
        post("coin/chat-end")
            .addParam("answer", answer)
            .addParam("type", AVChatManager.avChatType)
            .addParam("code", errCode)
            .addParam("coin_chat_id", coinChatId)
            .addParam("to_uid", toUid)
            .start()

        AVChatStatusLogHelper.writerLog("视频聊天主动挂断" + "errCode：$errCode")
        AVChatStatusLogHelper.writerLog("速配流程：调用chat-end，说明主动挂断", 1)
        avChatController.onChatEnded(toUid)
    }

    fun chatCancel() {
        // IDs come from AVChatManager. Setting IDLE directly fires the observer, which shows the
        // video fragment and releases the wake lock.
        post("coin/chat-cancel")
            .addParam("type", AVChatManager.avChatType)
            .addParam("to_uid", AVChatManager.beCalledId)
            .addParam("coin_chat_id", AVChatManager.coinChatId)
            .addParam("action", "cancel")
            .start()
        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
        AVChatStatusLogHelper.writerLog("速配流程：调用chat-cancel，说明取消呼叫", 1)
    }

    fun stopSpeedWaiting() {
        avChatController.backSpeedPrepare()
    }

    private fun setContentView() {
        setContentView(binding.root)
    }

    private fun initView() {
        // commitNow adds the fragments synchronously. The effects fragment always goes into the
        // top container, whatever the chat type.
        if (AVChatManager.isVideoChat()) {
            avChatVideoActionFragment = AVChatVideoActionFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.avChatFragmentContainer, avChatVideoActionFragment!!)
                .add(R.id.topFragmentContainer, avChatEffectsFragment)
                .commitNowAllowingStateLoss()
        } else {
            avChatAudioActionFragment = AVChatAudioActionFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.avChatFragmentContainer, avChatAudioActionFragment!!)
                .add(R.id.topFragmentContainer, avChatEffectsFragment)
                .commitNowAllowingStateLoss()
        }
    }

    private fun setActionFragment(chatting: Boolean) {
        // Only an active audio chat (CHATTING, CALLING or INCOMING) gets the audio fragment;
        // everything else, including an idle audio chat, gets the video one. For example, an audio
        // call in CALLING shows audio, and a return to IDLE swaps in video. The isAdded checks
        // skip a replace that would change nothing.
        if (chatting && AVChatManager.isAudioChat()) {
            if (avChatAudioActionFragment?.isAdded == true) return
            if (avChatAudioActionFragment == null) {
                avChatAudioActionFragment = AVChatAudioActionFragment()
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.avChatFragmentContainer, avChatAudioActionFragment!!)
                .commitAllowingStateLoss()
        } else {
            if (avChatVideoActionFragment?.isAdded == true) return
            if (avChatVideoActionFragment == null) {
                avChatVideoActionFragment = AVChatVideoActionFragment()
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.avChatFragmentContainer, avChatVideoActionFragment!!)
                .commitAllowingStateLoss()
        }
    }

    private fun setWakeLock(open: Boolean) {
        // The proximity lock turns the screen off near the ear, so it is held only for audio.
        // onResume passes true whatever the status, while the observer passes true only for
        // CHATTING. Every other call releases the lock if it is held.
        if (open && AVChatManager.isAudioChat()) {
            wakeLock?.let {
                if (!it.isHeld) it.acquire()
            }
        } else {
            wakeLock?.let {
                if (it.isHeld) it.release()
            }
        }
    }

    // Block screenshots and allow showing over the lock screen
    private fun setCaptureAllowOrNot() {
        window!!.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_SECURE)
    }

    private fun parseIntent(intent: Intent) {
        // A missing action (-1) leaves avChatType as it was; any present action re-reads
        // callModel, with empty falling back to "video".
        if (intent.getIntExtra("action", -1) >= 0) {
            AVChatManager.avChatType = intent.getStringExtra("callModel")?.takeIf { it.isNotEmpty() } ?: "video"
        }
        when (intent.getIntExtra("action", -1)) {
            ACTION_START_SPEED_DATING -> {
                AVChatManager.createdFrom = ""
                // Controller work is posted to the decor view so it runs after the current
                // lifecycle callback returns.
                window.decorView.post {
                    avChatController.beforeStartSpeedDating()
                }
            }
            ACTION_CALL -> {
                val targetUid = intent.getIntExtra("toUid", 0)
                AVChatManager.createdFrom = intent.getStringExtra("createdFrom") ?: ""
                // A call starts only when idle or speed dating; in any other status the intent is
                // ignored. CALLING is set before the check so the action fragment switches at
                // once.
                if (AVChatManager.isIdle() || AVChatManager.isSpeedDating()) {
                    updateStatusLiveData(AVChatManager.Status.CALLING)
                    window.decorView.post {
                        // With flag true, a beCalledId of 0 cancels; otherwise the controller
                        // places the call and chatToCallback gets (true, false). With flag false,
                        // status returns to IDLE only when success is true, and needRecall is
                        // passed on.
                        AVChatManager.checkCall(targetUid, AVChatManager.avChatType, AVChatManager.createdFrom) { flag, cid, chatRoomId, needRecall, success ->
                            if (flag) {
                                if (AVChatManager.beCalledId == 0) {
                                    chatCancel()
                                } else {
                                    avChatController.call(
                                        targetUid, cid, chatRoomId
                                    )
                                    AVChatManager.chatToCallback?.invoke(true, false)
                                }
                            } else {
                                if (success) {
                                    updateStatusLiveData(AVChatManager.Status.IDLE)
                                }
                                AVChatManager.chatToCallback?.invoke(false, needRecall)
                            }
                        }
                    }
                }
            }
            ACTION_INCOMING_TELEGRAM -> {
                val incomingData = intent.getStringExtra("data")
                Log.d(TAG, "准备接通")
                // A null data extra is passed on as an empty string. Caller ids are stored before
                // the answer mode is chosen; statuses other than speed dating or idle ignore the
                // incoming call.
                val model = IncomingTelegramHandler.adapterMqttChatModel(incomingData.orEmpty())
                AVChatManager.createdFrom = ""
                AVChatManager.updateCallersId(model.uid, model.toUid)
                if (AVChatManager.isSpeedDating()) {
                    updateStatusLiveData(AVChatManager.Status.INCOMING)
                    window.decorView.post {
                        avChatController.answerMode(AVChatController.ANSWER_SPEED_DATING_MODE, model)
                    }
                } else if (AVChatManager.isIdle()) {
                    updateStatusLiveData(AVChatManager.Status.INCOMING)
                    window.decorView.post {
                        avChatController.answerMode(AVChatController.ANSWER_MODE, model)
                    }
                }
            }
        }
    }

    private fun updateStatusLiveData(status: AVChatManager.Status) {
        AVChatManager.avChatStatusLiveData.value = status
    }

    /**
     * The wake lock follows CHATTING only, while CALLING and INCOMING also count as chatting for
     * the choice of action fragment.
     */
    private val avChatStatusObserver = Observer<AVChatManager.Status> {
        setWakeLock(it == AVChatManager.Status.CHATTING)
        setActionFragment(
            it == AVChatManager.Status.CHATTING || it == AVChatManager.Status.CALLING || it == AVChatManager.Status.INCOMING
        )
    }

    /**
     * All fragments are removed synchronously and the status observer is detached. Requests tagged
     * with this activity are cancelled, the sound player is stopped, and the wake lock is released
     * and dropped.
     */
    private fun handleFinish() {
        val fragments = supportFragmentManager.fragments
        if (fragments.isNotEmpty()) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            fragments.forEach {
                beginTransaction.remove(it)
            }
            beginTransaction.commitNowAllowingStateLoss()
        }
        AVChatManager.avChatStatusLiveData.removeObserver(avChatStatusObserver)
        Requester.cancelAll(this)
        AVChatSoundPlayer.instance().stop()
        setWakeLock(false)
        wakeLock = null
    }
}
