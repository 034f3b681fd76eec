/*
 * Holds the app-wide audio and video call state in one singleton: a status enum mirrored in
 * LiveData, the room and caller ids, the active call service and UI references. An outgoing call
 * runs through call, then checkAnswer (which may show a confirmation dialog), then
 * startChatActivityWithPermissionCheck, which opens AVChatNewActivity. checkCall is a separate
 * server check that reports its outcome through a five-argument callback. setAVChatService
 * attaches a service and forwards its statistics into trtcStatisticsLiveData. reset clears the ids
 * and, through destroy, drops the service, activity, dialog and fragment references.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest
import com.pelvonor.chat.refactor.intface.IAVChatService
import com.pelvonor.chat.refactor.lifecycle.DifferentValueLiveData
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.AVChatAvatar
import com.pelvonor.chat.refactor.model.CallingUserInfo
import com.pelvonor.chat.refactor.model.ChatInModel
import com.pelvonor.chat.refactor.model.RoomDatingIn
import com.pelvonor.chat.refactor.model.TRTCNetStatistics
import com.pelvonor.chat.refactor.model.TRTCSDKConfig
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.pelvonor.chat.refactor.util.PermissionUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.SelectDialog
import org.json.JSONObject

object AVChatManager {
    /**
     * The states stored in avChatStatusLiveData; isIdle, isSpeedDating, isCalling and isChatting
     * each compare the current value against one of them.
     */
    enum class Status {
        IDLE,
        SPEED_DATING,
        CALLING,
        INCOMING,
        CHATTING
    }
    enum class SpeedDatingStatus {
        NONE,
        BEFORE_SPEED_DATING,
        SPEED_DATING
    }

    /**
     * Integer room-state codes; checkAnswer matches inRoomState against BUSY and against the
     * literals 2 and 3, which equal the SPEED_DATING and OFFLINE values here.
     */
    const val VIDEO_CHAT_STATUS_BUSY = 1
    const val VIDEO_CHAT_STATUS_SPEED_DATING = 2
    const val VIDEO_CHAT_STATUS_OFFLINE = 3
    const val VIDEO_CHAT_STATUS_IDLE = 4
    const val VIDEO_CHAT_STATUS_CHATTING = 5
    const val VIDEO_CHAT_STATUS_BLACKLIST = 6
    const val VIDEO_CHAT_STATUS_CHAT_TO_TIME_OUT = 7 //请求chat_to超时
    const val VIDEO_CHAT_STATUS_CHAT_IN_PRON = 8
    const val VIDEO_CHAT_STATUS_CHAT_TO_ING = 9

    /**
     * These strings are stored in avChatType and callFrom, and checkCall sends the call model as
     * the "type" parameter.
     */
    const val AV_CHAT_AUDIO = "voice"
    const val AV_CHAT_VIDEO = "video"
    const val AV_CHAT_CALL_FROM_MATCH = "match"
    const val AV_CHAT_CALL_FROM_CALL = "call"

    // 全局的请求状态
    val avChatStatusLiveData = DifferentValueLiveData(Status.IDLE)
    val datingStatusLiveData = DifferentValueLiveData(SpeedDatingStatus.NONE)
    /**
     * Kept in step with the remoteUid property by its setter.
     */
    val remoteUidLiveData = DifferentValueLiveData(0)
    val trtcStatisticsLiveData = DifferentValueLiveData<TRTCNetStatistics>()

    val localMaskViewStateShowLiveData = DifferentValueLiveData<Boolean>()
    val avChatKanTaLiveData = DifferentValueLiveData<Boolean>()
    val avChatMicLiveData = DifferentValueLiveData<Boolean>()
    val avChatMuteLiveData = DifferentValueLiveData<Boolean>()
    val avChatAudioMicLiveData = DifferentValueLiveData<Boolean>()
    val avChatSpeakerLiveData = DifferentValueLiveData<Boolean>()
    val roomDatingInLiveData = DifferentValueLiveData<RoomDatingIn>()
    val chatInLiveData = DifferentValueLiveData<ChatInModel>()
    val noCoinLiveData = DifferentValueLiveData<String>("") // 金币不够提示

    val videoChatJiaLiveData = DifferentValueLiveData("")


    var selfRoomId = ""
    var inAVChat = false
    var chatRoomId = ""
    var createdFrom = ""
    var roomId = ""
    var coinChatId = ""

    var remoteCover = ""

    //通话的类型：分为voice或者video
    var avChatType = AV_CHAT_VIDEO

    var callingUserInfo: CallingUserInfo? = null
    /**
     * Set before the chat-to request and cleared when it answers, so a second checkCall made while
     * one is in flight gets an immediate failure callback.
     */
    private var checkingCall = false

    val unreadDotLiveData = DifferentValueLiveData<Boolean>()

    val avchatAvatar = MutableLiveData<AVChatAvatar>()
    val localLayoutZoomInLiveData = DifferentValueLiveData<Boolean>()
    val remoteLayoutZoomInLiveData = DifferentValueLiveData<Boolean>()

    //通话的来源：普通通话 -> call；速配速约 -> match
    var callFrom = AV_CHAT_CALL_FROM_CALL

    /**
     * Time of the last call accepted by call, used to drop repeat calls.
     */
    private var lastCallTime = 0L

    var beCalledId = 0 //被叫id
    var callerId = 0 //主叫id

    var privateLetterFragment: Fragment? = null

    var remoteUid: Int = 0
        set(value) {
            // The LiveData is written only when its value differs, while the backing field is
            // always updated.
            if (remoteUidLiveData.value != value) {
                remoteUidLiveData.value = value
            }
            field = value
        }

    var closeRechargeTime = 0L
    var magiskStateIsOpen = false

    fun updateCallersId(callerId: Int, beCalledId: Int) {
        this.callerId = callerId
        this.beCalledId = beCalledId
    }

    /**
     * Clears the ids first and then the references in destroy; setting remoteUid to 0 also pushes
     * 0 to remoteUidLiveData. The status LiveData, callingUserInfo, avChatType and chatToCallback
     * are left as they are.
     */
    fun reset() {
        remoteUid = 0
        callerId = 0
        beCalledId = 0
        createdFrom = ""
        roomId = ""
        coinChatId = ""
        destroy()
    }

    fun inRoom(roomId: String): Boolean {
        // Exact string match against the roomId field, which reset clears.
        return roomId == AVChatManager.roomId
    }

    private var avChatService: IAVChatService? = null

    fun setAVChatService(service: IAVChatService?) {
        // inAVChat tracks whether any service is set. Only an RTCRoomService gets the statistics
        // listener; other services leave trtcStatisticsLiveData unchanged.
        inAVChat = service != null
        avChatService = service
        (service as? RTCRoomService)?.setOnStatisticsListener {
            trtcStatisticsLiveData.value = it
        }
    }

    fun getAVChatService(): IAVChatService? {
        return avChatService
    }

    var currentActivityInstance: AVChatNewActivity? = null

    var beautySettingsDialog: AppCompatDialog? = null

    /**
     * Reached only through reset.
     */
    private fun destroy() {
        currentActivityInstance = null
        avChatService = null
        inAVChat = false
        beautySettingsDialog = null
        privateLetterFragment = null
    }

    /**
     * Stored by call when checkAnswer allows the call; the same function is also handed to the
     * permission step.
     */
    var chatToCallback: ((Boolean, Boolean) -> Unit)? = null

    fun isVideoChat(): Boolean {
        // "system" also counts as video, so any type other than voice, video or system makes both
        // isVideoChat and isAudioChat false.
        return avChatType == AV_CHAT_VIDEO || avChatType == "system"
    }

    fun isAudioChat(): Boolean {
        return avChatType == AV_CHAT_AUDIO
    }

    fun isIdle(): Boolean {
        return avChatStatusLiveData.value == Status.IDLE
    }

    fun isSpeedDating(): Boolean {
        return avChatStatusLiveData.value == Status.SPEED_DATING
    }

    fun isCalling(): Boolean {
        return avChatStatusLiveData.value == Status.CALLING
    }

    fun isChatting(): Boolean {
        return avChatStatusLiveData.value == Status.CHATTING
    }

    // Kotlin callers read these checks as properties too.
    val isVideoChat @JvmName("isVideoChatValue") get() = isVideoChat()
    val isAudioChat @JvmName("isAudioChatValue") get() = isAudioChat()
    val isIdle @JvmName("isIdleValue") get() = isIdle()
    val isSpeedDating @JvmName("isSpeedDatingValue") get() = isSpeedDating()
    val isCalling @JvmName("isCallingValue") get() = isCalling()
    val isChatting @JvmName("isChattingValue") get() = isChatting()

    /**
     * Generates Java overloads that drop the defaulted parameters from the right.
     */
    @JvmOverloads
    fun call(
        activity: Context,
        toUid: Int,
        datingCover: String?,
        avatar: String?,
        nickName: String?,
        age: String = "18",
        gender: String?,
        countryNumber: String?,
        callModel: String = AV_CHAT_VIDEO,
        createdFrom: String = "",
        createDotFrom: String = "",
        callFrom: String = AV_CHAT_CALL_FROM_CALL,
        callback: ((Boolean, Boolean) -> Unit) = { _, _ -> }
    ) {
        // 1秒内的重复拨打直接忽略
        if (System.currentTimeMillis() - lastCallTime <= 1000) {
            // lastCallTime is updated only on accepted calls. With taps at 0, 800 and 1500 ms, the
            // 800 ms tap is ignored, and the 1500 ms tap passes because 1500 − 0 > 1000. An
            // accepted tap still sets the time even if checkAnswer then refuses it.
            return
        }
        lastCallTime = System.currentTimeMillis()
        // If checkAnswer reports false, nothing is stored or started and callback is not invoked.
        checkAnswer(activity) { checkAnswerResult ->
            if (checkAnswerResult) {
                beCalledId = toUid
                this.callFrom = callFrom
                chatToCallback = callback
                callingUserInfo = CallingUserInfo(
                    toUid,
                    datingCover,
                    nickName,
                    avatar,
                    age,
                    gender,
                    countryNumber
                )
                // The user's permission answer reaches callback from inside this step.
                startChatActivityWithPermissionCheck(toUid,callModel,createdFrom,createDotFrom,activity,callback)
            }
        }
    }

    fun getAgoraToken(roomId: String, callback: (TRTCSDKConfig?) -> Unit) {
        Requester.get("api/v2/agora/getRtcToken", "getRtcToken")
            .addParam("user_id", PreferenceManager.getInstance().userId)
            .addParam("channel_name", roomId)
            .start(TRTCSDKConfig::class.java) {
                // On success the parsed config is passed on, otherwise null, so callers must
                // handle a null config.
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    callback.invoke(it.parsedData)
                } else {
                    callback.invoke(null)
                }
            }
    }

    private fun checkAnswer(activity: Context, callback: (Boolean) -> Unit) {
        // A missing bridge gives null and falls to the else branch. BUSY shows a toast and
        // refuses; states 2 and 3 ask the user through a dialog to leave the current room.
        when (RefactorLibrary.iBridgeListener?.inRoomState) {
            VIDEO_CHAT_STATUS_BUSY -> {
                ToastUtils.showToast(
                    TranslateResource.getStringResources(
                        R.string.out_room_ann
                    )
                )
                callback.invoke(false)
            }
            2,
            3 -> {
                showSelectDialog(activity, callback)
            }
            else -> {
                // An ongoing chat refuses the new call, and the toast text depends on whether that
                // chat is audio.
                if (isChatting()) {
                    ToastUtils.showToast(
                        if (isAudioChat()) {
                            R.string.toast_has_in_audio_chat
                        } else {
                            R.string.toast_has_in_speed_dating
                        }
                    )
                    callback.invoke(false)
                } else {
                    callback.invoke(true)
                }
            }
        }
    }

    private fun showSelectDialog(activity: Context, callback: (Boolean) -> Unit) {
        SelectDialog.Builder(activity)
            .setTitle(TranslateResource.getStringResources(R.string.prompt))
            .setMessage(TranslateResource.getStringResources(R.string.text_prompt_end_room))
            .setCancelable(true)
            .setNegativeButtonText(TranslateResource.getStringResources(R.string.cancel))
            .setPositiveButtonText(TranslateResource.getStringResources(R.string.btn_exit))
            .setListener { _, isPositive -> callback.invoke(isPositive) }
            .build()
            .show()
    }

    /**
     * Callback arguments are success, retry_mtime, chat_room_id, a flag set only for the
     * dating_voice_chat error, and a flag that is false only for no_coin.
     */
    fun checkCall(toUid: Int, callModel: String, createdFrom: String, createDotFrom: String = "", callback: (Boolean, Long, String, Boolean, Boolean) -> Unit) {
        // These three early exits answer before checkingCall is touched, so they never block later
        // checks.
        if (toUid <= 0) {
            ToastUtils.showToast(R.string.parameter_error)
            callback.invoke(false, 0, "", false, true)
            return
        }
        if (toUid == PreferenceManager.getInstance().userId) {
            ToastUtils.showToast(R.string.can_not_call_myself)
            callback.invoke(false, 0, "", false, true)
            return
        }
        if (checkingCall) {
            callback.invoke(false, 0, "", false, true)
            return
        }
        checkingCall = true
        Requester.post("coin/chat-to", "checkCall")
            .addParam("type", callModel)
            .addParam("to_uid", toUid)
            .addParam("created_from", createdFrom)
            .addParam("dot_create_from", createDotFrom)
            .addParam("new", 1)
            .start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                AVChatStatusLogHelper.writerLog("速配流程：调用chat_to成功，说明已开始呼叫",1)
                val responseJson = JSONObject(it.responseData)
                remoteCover = responseJson.optString("room_background", "") ?: ""
                coinChatId = responseJson.optString("coin_chat_id", "")
                val retryTimeM = responseJson.optLong("retry_mtime", 0L)
                // This local shadows the object field chatRoomId, which this method leaves
                // unchanged.
                val chatRoomId = responseJson.optString("chat_room_id")
                callback.invoke(true, retryTimeM, chatRoomId, false, false)
            } else {
                // Only CUSTOM_ERROR responses are parsed for err_code; other errors get the
                // generic failure.
                if (it.requestErrorCode == ErrorCode.CUSTOM_ERROR) {
                val errCode = JSONObject(it.responseData).optString("err_code") ?: ""
                when (errCode) {
                    "dating_voice_chat" -> {
                        callback.invoke(false, 0, "", true, true)
                    }
                        "no_coin" -> {
                            callback.invoke(false, 0, "", false, false)
                        }
                    else -> {
                        callback.invoke(false, 0, "", false, true)
                    }
                }} else {
                    callback.invoke(false, 0, "", false, true)
                }
            }
            // Cleared after every response branch, so the next checkCall can proceed.
            checkingCall = false
        }
    }


    private fun startChatActivityWithPermissionCheck(
        toUid: Int,
        callModel: String,
        createdFrom: String,
        createDotFrom: String = "",
        activity: Context,
        callback: ((Boolean, Boolean) -> Unit)
    ) {
        PermissionUtil.requestPermissions(
            TranslateResource.getStringResources(if (callModel == AV_CHAT_VIDEO) {
                R.string.start_speed_dating_permission_denied_hint
            } else {
                R.string.permission_audio
            }),
            if (callModel == AV_CHAT_VIDEO) ActivityPermissionRequest.START_VIDEO else ActivityPermissionRequest.SEND_VOICE
        ) { granted ->
            if (granted) {
                AVChatNewActivity.start(activity, toUid, callModel, createdFrom)
            }
            callback.invoke(granted, false)
        }
    }
}
