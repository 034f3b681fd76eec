/*
 * Builds the live room's chat overlay: the bottom action bar, the sign-in icon and the mic-seat
 * button. How these look depends on whether the current user is the anchor and on the shared
 * status in LiveRoomManager.liveStatusLiveData. Custom room messages reach handleCustomMsg for the
 * types named in listenerMessageType. The mic-related messages, like the wantTalk and
 * cancelWaitMic requests, post a new status and reset the mic button. That button is driven as a
 * group of three views: liveRoomUpMic, ivStroke and waitMicAvatarFrame. Attaching to a window adds
 * a bottom-margin observer and press effects, and detaching removes both, so the two overrides
 * must stay paired.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.launchWithMainDispatcher
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutInLiveroomBinding
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.TalkUserList
import com.pelvonor.chat.refactor.model.To
import com.pelvonor.chat.refactor.model.liveentity.ChatEntityFactory
import com.pelvonor.chat.refactor.model.liveentity.CommonChatEntity
import com.pelvonor.chat.refactor.model.liveentity.GiftChatEntity
import com.pelvonor.chat.refactor.model.liveentity.RoomAlertEntity
import com.pelvonor.chat.refactor.model.liveentity.RoomEndTalkEntity
import com.pelvonor.chat.refactor.model.liveentity.RoomOperaEntity
import com.pelvonor.chat.refactor.module.live.LiveActivity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.viewModel.LiveRoomViewModel
import com.pelvonor.chat.refactor.pub.InputRoomDialogActivity
import com.pelvonor.chat.refactor.pub.SystemSkinHelper
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.troll.exception.ApiException
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.AlertDialog
import com.pelvonor.chat.refactor.widget.PopInfoView
import com.pelvonor.chat.refactor.widget.SelectDialog
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *  房间聊天View
 */
class LiveRoomView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : BaseLiveView(context, attributeSet, defStyle) {

    /**
     * PRIVATE_LETTER_FRAGMENT_TAG is the tag under which clickPrivateLetter adds the
     * private-letter fragment to the activity's fragment manager.
     */
    companion object {
        const val GIFT_PICK_FRAGMENT_TAG = "LiveRoomGiftPickerDialogFragment"

        /**
         * 私信弹框的fragment
         */
        const val PRIVATE_LETTER_FRAGMENT_TAG = "privateLetterFragment"

    }


    /**
     * Guard for the room_invite_mic dialog, so at most one invite dialog from this view is pending
     * at a time; it is read and written only inside handleCustomMsg and the dialog's own
     * listeners.
     */
    private var showInviteDialog = false

    /**
     * Kept so onDetachedFromWindow can remove the exact observer that onAttachedToWindow put on
     * liveMsgBottomMargin; it is null while detached or when no activity was found.
     */
    private var bottomMarginObserver: Observer<Int>? = null

    //语聊房麦位view
    private var binding: LayoutInLiveroomBinding =
        LayoutInLiveroomBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The cast runs when the view is constructed, so the context must be an AppCompatActivity or
     * construction throws; the view model itself is resolved lazily on first use, which here is
     * the agree path of the invite dialog.
     */
    private val viewModel: LiveRoomViewModel by (context as AppCompatActivity).viewModel()


    /**
     * Sets the first state from the current values in LiveRoomManager and PreferenceManager;
     * onLiveStateChange applies the same bottom-bar and mic rules later, with the status it is
     * given.
     */
    init {
        binding.roomBottomActionBar.sendMessage.text = TranslateResource.getStringResources(R.string.liao_ta)


        ImageLoader.displayAnimatedWebp(
            context,
            R.drawable.gif_maker,
            binding.roomBottomActionBar.giftButton
        )


        binding.heartLayout.setFavourtHeight()


        //麦位数据处理
        binding.liveRoomUpMic.setImageResource(
            if (LiveRoomManager.inAnchor(PreferenceManager.instance.userId.toString()))
                R.drawable.lianmai else R.drawable.icon_shangmai
        )

        // Snapshots of the status at construction time; the branches below use these values rather
        // than reading the LiveData again.
        val isTalk = LiveRoomManager.liveStatusLiveData.value == LiveRoomManager.Status.TALK
        val isWaitTalk = LiveRoomManager.liveStatusLiveData.value == LiveRoomManager.Status.WANT_TALK

        // Cases: the anchor gets the idle button; a listener in TALK has it hidden; a listener in
        // WANT_TALK gets no call, so the views keep their inflated state; any other status,
        // including LIVE or null, hides the button.
        if (LiveRoomManager.inAnchor(PreferenceManager.instance.userId.toString())) {
            switchConnectMic(true)
        } else if (isTalk || isWaitTalk) {
            if (isTalk)
                switchConnectMic(false)
        } else {
            switchConnectMic(false)
        }

        //聊天区底部按钮相关
        if (LiveRoomManager.inAnchor(PreferenceManager.instance.userId.toString())) {
            binding.roomBottomActionBar.moreButton.visibility = View.VISIBLE
            binding.roomBottomActionBar.speakerButton.visibility = View.GONE
        } else {
            binding.roomBottomActionBar.speakerButton.visibility = View.VISIBLE
            if (isTalk) {
                binding.roomBottomActionBar.moreButton.visibility = View.VISIBLE
            } else {
                binding.roomBottomActionBar.moreButton.visibility = View.GONE
            }
        }


        //上麦按钮
        binding.liveRoomUpMic.onClick {
            // Only non-anchors act on a click: in LIVE the tap applies for the mic, in WANT_TALK
            // it withdraws the application, and TALK, null or any other status are ignored.
            if (!LiveRoomManager.inAnchor(PreferenceManager.instance.userId.toString())) {
                when (LiveRoomManager.liveStatusLiveData.value) {
                    LiveRoomManager.Status.LIVE -> wantTalk()
                    LiveRoomManager.Status.WANT_TALK -> cancelWaitMic()
                    else -> {}
                }
            }
        }

        //获取签到信息
        binding.liveSign.onClick { }

        //私信按钮
        binding.roomBottomActionBar.privateMsgButton.onClick {
            // Toggles the private-letter fragment inside the LiveActivity rather than opening a
            // new screen.
            clickPrivateLetter()
        }

        //说点什么
        binding.roomBottomActionBar.sendMessage.onClick {
            // Opens the text input screen for the current room.
            clickSaySomething()
        }
        //礼物按钮
        binding.roomBottomActionBar.giftButton.onClick {
            // uid 0: the picker gives to the room's anchor.
            (OtherUtil.findContextTargetActivity(context) as? AppCompatActivity)?.let {
                LiveRoomManager.getGiftPickerDialog().show(it.supportFragmentManager, "LiveRoomGiftPickerDialogFragment", 0, "", "")
            }
        }
        //游戏界面
        binding.roomBottomActionBar.gameButton.onClick { }
        //公屏开关
        binding.roomBottomActionBar.speakerButton.onClick { }
        //更多界面
        binding.roomBottomActionBar.moreButton.onClick { }

        //处理一下阻塞任务
        launchWithMainDispatcher(this) { }
    }

    /**
     * Given a new status, the whole view is hidden unless isLiveIng(status); the bottom bar,
     * sign-in icon and mic button are then set again for that status.
     */
    override fun onLiveStateChange(status: LiveRoomManager.Status) {
        //直播中才显示消息界面
        visibility = if (isLiveIng(status)) View.VISIBLE else View.GONE


        // Same anchor and listener rule as in init, but keyed on the status passed in instead of
        // the snapshot taken at construction.
        if (LiveRoomManager.inAnchor(PreferenceManager.instance.userId.toString())) {
            binding.roomBottomActionBar.moreButton.visibility = View.VISIBLE
            binding.roomBottomActionBar.speakerButton.visibility = View.GONE
        } else {
            binding.roomBottomActionBar.speakerButton.visibility = View.VISIBLE
            if (status == LiveRoomManager.Status.TALK) {
                binding.roomBottomActionBar.moreButton.visibility = View.VISIBLE
            } else {
                binding.roomBottomActionBar.moreButton.visibility = View.GONE
            }
        }


        //签到(直播中按皮肤配置显示)
        if (isLiveIng(status)) {
            // While live, the sign-in icon follows the skin config. Only a main_bar entry named
            // room_check_in counts: is_show 1 shows it with the style's icon, and any other value
            // hides it. With no skin, no room pages or no such entry, the visibility stays as it
            // was.
            SystemSkinHelper.systemSkin?.pages?.run {
                room?.main_bar?.forEach { item ->
                    if (item.name == "room_check_in") {
                        if (item.is_show == 1) {
                            item.style?.run {
                                ImageLoader.displayAnimatedWebp(context, icon, binding.liveSign)
                            }
                            binding.liveSign.visibility = View.VISIBLE
                        } else {
                            binding.liveSign.visibility = View.GONE
                        }
                    }
                }
            }
        } else {
            // Outside live the icon is set visible, while the whole view was already set to GONE
            // above.
            binding.liveSign.visibility = View.VISIBLE
        }

        // LIVE shows the idle apply button to non-anchors; TALK hides the mic views for everyone.
        // WANT_TALK and other statuses leave them alone, so the waiting look set by wantTalk
        // stays.
        when (status) {
            LiveRoomManager.Status.LIVE -> {
                if (!LiveRoomManager.inAnchor(PreferenceManager.instance.userId.toString())) {
                    switchConnectMic(true)
                }
            }
            LiveRoomManager.Status.TALK -> {
                switchConnectMic(false)
            }

            else -> {

            }

        }
    }


    override fun listenerMessageType(): ArrayList<String> {
        // Message types this view subscribes to. handleCustomMsg has no branch for room_in, the
        // shut-up and admin types, bullet or room_invite_mic_refuse, so for those only the entity
        // factory call runs.
        return arrayListOf<String>(
            "room_in",
            "room_text",
            "gift",
            "draw_log",
            "room_set_shut_up",
            "room_unset_shut_up",
            "room_set_admin",
            "room_unset_admin",
            "room_kick",
            "alert",
            "start_live",
            "bullet",
            "room_talk_user_list",
            "room_mic_agree",
            "room_invite_mic",
            "end_talk",
            "room_invite_mic_refuse"

        )

    }


    override fun onAttachedToWindow() {
        // Both the observer and the press effects need an AppCompatActivity as lifecycle owner; if
        // the context does not lead to one, neither is added.
        super.onAttachedToWindow()
        (OtherUtil.findContextTargetActivity(context) as? AppCompatActivity)?.let { mActivity ->
            bottomMarginObserver = Observer<Int> {
                // Each new margin value also resets the height. With screen height 2400 equal to
                // real height 2400 and a status bar of 80, the height is 2320. With 2340 against
                // 2400, the nav bar shown and a status bar of 80, it is 2260. Otherwise it is the
                // plain screen height.
                val layoutParams = binding.root.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = ScreenUtil.getScreenHeight();
                if (ScreenUtil.getScreenHeight() == ScreenUtil.getScreenRealHeight()) {
                    layoutParams.height = ScreenUtil.getScreenRealHeight() - ScreenUtil.getStatusBarHeight();
                } else if (ScreenUtil.isShowNav()) {
                    layoutParams.height = ScreenUtil.getScreenHeight() - ScreenUtil.getStatusBarHeight();
                } else {
                    layoutParams.height = ScreenUtil.getScreenHeight();
                }
                layoutParams.bottomMargin = it

                // Assigning the params back requests a new layout, so the height and margin take
                // effect.
                binding.root.layoutParams = layoutParams
            }
            // The observer is bound to the activity's lifecycle, so LiveData also drops it when
            // the activity is destroyed; onDetachedFromWindow removes it earlier if the view
            // leaves first.
            LiveRoomManager.liveMsgBottomMargin.observe(mActivity, bottomMarginObserver!!)

            // Must list the same views as onDetachedFromWindow, so every press effect added here
            // is removed there.
            val viewsToAdd = arrayOf<View>(
                binding.liveRoomUpMic,
                binding.liveSign,
                binding.roomBottomActionBar.privateMsgButton,
                binding.roomBottomActionBar.giftButton,
                binding.roomBottomActionBar.gameButton,
                binding.roomBottomActionBar.speakerButton
            )
            // 添加按下效果
            PressEffectUtil.addPressEffect(viewsToAdd)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes only the observer this view added and clears the reference, so a later attach
        // registers a fresh one instead of stacking a second.
        bottomMarginObserver?.let { LiveRoomManager.liveMsgBottomMargin.removeObserver(it) }
        bottomMarginObserver = null
        val viewsToRemove = arrayOf<View>(
            binding.liveRoomUpMic,
            binding.liveSign,
            binding.roomBottomActionBar.privateMsgButton,
            binding.roomBottomActionBar.giftButton,
            binding.roomBottomActionBar.gameButton,
            binding.roomBottomActionBar.speakerButton
        )
        PressEffectUtil.removePressEffect(viewsToRemove)

    }


    /**
     * Reads the target room from the "to" field and builds an entity through ChatEntityFactory for
     * every type, then dispatches on type. Most branches return early when the factory gives null.
     * The mic branches read msgObject directly instead.
     */
    override fun handleCustomMsg(type: String, msgObject: JSONObject) {
        LoggUtil.logDebug("LiveRoomView handleCustomMsg: ${msgObject}")
        val roomIdFromMsgObject = JSONUtil.fromJSON(msgObject.optString("to"), To::class.java).roomId

        var chatEntity = ChatEntityFactory.getChatEntity(
            type,
            roomIdFromMsgObject,
            msgObject.toString()
        )
        // The text, draw and gift types only feed refreshThumbUp; messages for another room change
        // nothing here.
        when (type) {
            "room_text", "draw_log", "gift" -> {
                chatEntity ?: return
                // A gift with isGroup 0 for the current room updates the like count and returns.
                // likeCount must be a numeric string,
                // because toInt throws on anything else. Null or empty likeCount counts as 0.
                if (chatEntity is GiftChatEntity && chatEntity.giftLog != null && chatEntity.giftLog!!.isGroup == 0 && roomIdFromMsgObject == LiveRoomManager.roomId) {
                    refreshThumbUp(
                        if (chatEntity.giftLog != null && chatEntity.giftLog!!.likeCount != null && !TextUtils.isEmpty(
                                chatEntity.giftLog!!.likeCount
                            )
                        ) {
                            chatEntity.giftLog!!.likeCount!!.toInt()
                        } else {
                            0
                        }
                    )
                    return
                }
                // Other chat messages for the current room are read as CommonChatEntity, and their
                // like_Count is passed on, with 0 when it is null.
                if (roomIdFromMsgObject == LiveRoomManager.roomId) {
                    refreshThumbUp((chatEntity as CommonChatEntity).like_Count?.toInt()?:0)
                }
            }

            "start_live" -> {
                chatEntity ?: return
                // A start_live for a room other than the user's own switches the LiveActivity to
                // watch that room, and only when this user is not live at the moment.
                if (chatEntity.room_id != PreferenceManager.instance.userId.toString()) {
                    if (!isLiveIng(LiveRoomManager.liveStatusLiveData.value!!))
                        ((context as? LiveActivity))?.let {
                            it.watchLive(chatEntity.room_id)
                        }
                }
            }

            "room_kick" -> {
                chatEntity ?: return
                // Only a kick whose myUid equals the current user's id closes the live screen;
                // kicks of other users are ignored here.
                if (chatEntity is RoomOperaEntity) {
                    chatEntity.myUid?.let { myUid ->
                        if (myUid == PreferenceManager.instance.userId.toLong()) {
                            ((context as? LiveActivity))?.let {
                                it.actionCloseClick()
                            }
                        }
                    }
                }
            }


            "alert" -> {
                chatEntity ?: return
                //roomId为你进入的房间号
                if (LiveRoomManager.roomId == PreferenceManager.instance.userId.toString()) {
                    ((context as? LiveActivity))?.let {
                        if (!it.isFinishing) {
                            if (!it.isDestroyed) {
                                AlertDialog.Builder(it)
                                    .setTitle(TranslateResource.getStringResources("system_warning"))
                                    .setTitleTextColor(Color.parseColor("#F4333C"))
                                    .setTitleImg(R.drawable.icon_jinggao)
                                    .setMessage((chatEntity as RoomAlertEntity).msgContent)
                                    .setButtonText(TranslateResource.getStringResources(R.string.text_i_know))
                                    .build().show()
                            }
                        }
                    }
                }

            }

            "room_talk_user_list" -> {
                // getJSONObject throws if "data" is missing or not an object, so this type needs
                // it; the inner "data" string holds the TalkUserList JSON.
                val msgObj = msgObject.getJSONObject("data")
                val msgData =
                    JSONUtil.fromJSON(msgObj.optString("data"), TalkUserList::class.java) ?: return
                // The list goes out to every observer, whatever the role; only the anchor's mic
                // button is changed below.
                LiveRoomManager.talkUserListLiveData.postValue(msgData)
                if (LiveRoomManager.inAnchor(PreferenceManager.instance.userId.toString())) {
                    // With wantTalkUserCount 3, index 2 is read, so the newest applicant's avatar
                    // is shown on the button with the applying frame. If the list is null, nothing
                    // changes.
                    if (msgData.wantTalkUserCount > 0) {
                        //找到要上麦的最后一个用户获取其uid
                        val lastWantTalkUser = msgData.wantTalkUserListData?.get(msgData.wantTalkUserCount - 1)

                        if (lastWantTalkUser != null) {
                            binding.ivStroke.visibility = VISIBLE
                            binding.liveRoomUpMic.visibility = VISIBLE
                            binding.waitMicAvatarFrame.visibility = VISIBLE
                            binding.waitMicAvatarFrame.setImageResource(R.drawable.ic_applying)
                            ImageLoader.displayImage(
                                context,
                                lastWantTalkUser.avatar,
                                binding.liveRoomUpMic
                            )
                        }
                    } else {
                        // No one is waiting, so the anchor's button goes back to the idle look.
                        binding.liveRoomUpMic.visibility = VISIBLE
                        binding.liveRoomUpMic.setImageResource(R.drawable.icon_shangmai)
                        binding.ivStroke.visibility = INVISIBLE
                        binding.waitMicAvatarFrame.visibility = INVISIBLE
                    }
                }


            }

            "room_invite_mic" -> {
                // The inner "data" may be a JSON string holding an object or an array. With
                // {"data":"[{\"uid\":\"42\"}]"} the array's first object is used and uid is "42".
                // An empty array or a plain value gives null, and the branch returns. If "data"
                // has no inner key, the outer object is used as it is.
                var jsonObj: JSONObject? = msgObject.getJSONObject("data")
                if (jsonObj!!.has("data")) {
                    when (val tempObj = JSONTokener(jsonObj.optString("data")).nextValue()) {
                        is JSONObject -> {
                            jsonObj = tempObj
                        }

                        is JSONArray -> {
                            jsonObj = if (tempObj.length() > 0) {
                                tempObj.getJSONObject(0)
                            } else {
                                null
                            }
                        }

                        else -> {
                            jsonObj = null
                        }
                    }
                }

                val uid = jsonObj?.optString("uid") ?: return

                // showInviteDialog keeps a second invite from stacking another dialog. It is reset
                // on click, dismiss and cancel. It is set before the show task is posted.
                if (!showInviteDialog && uid == PreferenceManager.instance.userId.toString()) {
                    //弹窗提示被邀请上麦
                    ActivityList.getCurrentShowingActivity()?.let { mActivity ->
                        val inviteDialog = SelectDialog.Builder(mActivity)
                            .setMessage(TranslateResource.getStringResources("waiting_accepted") + "...")
                            .setPositiveButtonText(TranslateResource.getStringResources("agree_link_mic"))
                            .setNegativeButtonText(TranslateResource.getStringResources("refuse_link_mic"))
                            .setListener { which, isChecked ->
                                showInviteDialog = false
                                // On which 0 the talk is started through the view model, and upMic
                                // switches this view to TALK right after the call, not from its
                                // empty callback; any other choice only clears the guard.
                                if (which == 0) {
                                    ActivityList.getCurrentShowingActivity()?.let {
                                        viewModel.startTalk(
                                            uid,
                                            it as AppCompatActivity
                                        ) { }
                                    }
                                    upMic()
                                }
                            }
                            .build()
                        inviteDialog.setOnDismissListener { showInviteDialog = false }
                        inviteDialog.setOnCancelListener { showInviteDialog = false }
                        // Set here rather than inside the task, so an invite that arrives before
                        // the posted show runs is already blocked.
                        showInviteDialog = true
                        AsyncTaskUtil.executeMainIntensiveTask {
                            inviteDialog.show()
                        }
                    }
                }


            }


            "room_mic_agree" -> {
                //等待队列有人上麦
                val msgObj = msgObject.getJSONObject("data")


                // Same unwrapping as room_invite_mic: a string inner "data" is parsed as an object
                // or an array, and without that key the outer object is used.
                val talkObject: JSONObject? = if (msgObj.has("data")) {
                    when (val tempObj = JSONTokener(msgObj.optString("data")).nextValue()) {
                        is JSONObject -> {
                            tempObj
                        }

                        is JSONArray -> {
                            if (tempObj.length() > 0) {
                                tempObj.getJSONObject(0)
                            } else {
                                null
                            }
                        }

                        else -> {
                            null
                        }
                    }
                } else {
                    msgObj
                }

                val uid = talkObject?.optString("uid") ?: return

                // The anchor's button returns to the idle look; the accepted listener, matched by
                // uid, enters TALK through upMic; any other listener is left as it is.
                if (LiveRoomManager.inAnchor(PreferenceManager.instance.userId.toString())) {
                    binding.liveRoomUpMic.visibility = VISIBLE
                    binding.liveRoomUpMic.setImageResource(R.drawable.icon_shangmai)
                    binding.ivStroke.visibility = INVISIBLE
                    binding.waitMicAvatarFrame.visibility = INVISIBLE
                } else if (PreferenceManager.instance.userId.toString() == uid) {
                    upMic()
                }
            }

            "end_talk" -> {
                chatEntity ?: return
                // Only a non-anchor whose uid matches the message sees the popup and is taken off
                // the mic through downMic.
                if (chatEntity is RoomEndTalkEntity) {
                    if (!LiveRoomManager.inAnchor(PreferenceManager.instance.userId.toString())) {
                        if (PreferenceManager.instance.userId.toLong() == chatEntity.uid) {

                            PopInfoView.getInstance().apply {
                                setTitle(TranslateResource.getStringResources(R.string.instruction))
                                setText(chatEntity.getContentSpannableString(context).toString())
                                setYesText(TranslateResource.getStringResources(R.string.ok))
                                show(context)
                            }

                            downMic()
                        }
                    }
                }

            }
        }
    }


    /**
     *  申请连麦
     */
    private fun wantTalk() {
        // Sends the room id and the user's id. Only a response whose data JSON has status "ok"
        // counts as success: then the "msg" value is shown as a translation key, WANT_TALK is
        // posted, and the button shows the user's own avatar with the waiting frame.
        val param = mapOf("id" to LiveRoomManager.roomId, "uid" to PreferenceManager.instance.userId)


        RetrofitManager.getService(BaseApiService::class.java)?.wantTalk(param)?.let {
            RetrofitManager.performRequest(it, object : NetSubscriber<BaseResponse<String>>() {
                override fun onNextEvent(t: BaseResponse<String>) {
                    // The body's data is a JSON string that is parsed here; a null data skips the
                    // whole success path.
                    val response = t as BaseResponse<*>
                    (response.data as String?)?.let { data ->
                        val jsonData = JSONObject(data)
                        val status = jsonData.optString("status")
                        if (status == "ok") {
                            val msgDetail = jsonData.optString("msg")
                            AlertDialog.Builder(context)
                                .setTitle(TranslateResource.getStringResources(R.string.mic_success))
                                .setMessage(TranslateResource.getStringResources(msgDetail))
                                .setButtonText(TranslateResource.getStringResources(R.string.ok))
                                .build().show()

                            LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.WANT_TALK)
                            binding.liveRoomUpMic.visibility = VISIBLE
                            binding.ivStroke.visibility = VISIBLE
                            binding.waitMicAvatarFrame.visibility = VISIBLE
                            binding.waitMicAvatarFrame.setImageResource(R.drawable.ic_waiting)
                            ImageLoader.displayImage(
                                context,
                                PreferenceManager.instance.userAvatar,
                                binding.liveRoomUpMic
                            )
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Errors that are not an ApiException parse "{}", so errCode is empty and no
                    // dialog appears; only err_code "wait" leads to the dialog.
                    val jsonData = JSONObject((e as? ApiException)?.jsonString ?: "{}")
                    val errCode = jsonData.optString("err_code")
                    if (errCode == "wait") {
                        val errMsgDetail = jsonData.optJSONObject("err_msg_detail")
                        // Text keys: the title comes from err_msg_detail's "title", the positive
                        // button from "confirm", the negative from "cancel", and the message from
                        // err_msg; each is looked up through TranslateResource. Choosing which 0
                        // withdraws the pending application.
                        val msg = jsonData.optString("err_msg") ?: ""
                        val cancelMsg = errMsgDetail?.optString("cancel") ?: ""
                        val confirmMsg = errMsgDetail?.optString("title") ?: ""
                        val titleMsg = errMsgDetail?.optString("confirm") ?: ""
                        SelectDialog.Builder(context)
                            .setTitle(TranslateResource.getStringResources(confirmMsg))
                            .setMessage(TranslateResource.getStringResources(msg))
                            .setPositiveButtonText(TranslateResource.getStringResources(titleMsg))
                            .setNegativeButtonText(TranslateResource.getStringResources(cancelMsg))
                            .setPositiveButtonTextSize(12f)
                            .setNegativeButtonTextSize(12f)
                            .setListener { which, _ ->
                                if (which == 0) {
                                    cancelWaitMic()
                                }
                            }
                            .build().show()
                    }
                }
            }, true, null, Lifecycle.Event.ON_DESTROY, true)
        }

    }

    /**
     * 发起取消申请麦位
     */
    private fun cancelWaitMic() {
        val param = mapOf("id" to LiveRoomManager.roomId, "uid" to PreferenceManager.instance.userId)
        // Any non-null TalkUserList in the response counts as success: LIVE is posted and the
        // button goes back to idle. A null body leaves the status unchanged.
        RetrofitManager.getService(BaseApiService::class.java)?.endWantTalk(param)?.let {
            RetrofitManager.performRequest(it, object : NetSubscriber<BaseResponse<TalkUserList>>() {
                override fun onNextEvent(t: BaseResponse<TalkUserList>) {
                    val response = t as BaseResponse<*>
                    (response.data as TalkUserList?)?.let { data ->
                        LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.LIVE)
                        binding.liveRoomUpMic.visibility = VISIBLE
                        binding.liveRoomUpMic.setImageResource(R.drawable.icon_shangmai)
                        binding.ivStroke.visibility = INVISIBLE
                        binding.waitMicAvatarFrame.visibility = INVISIBLE
                    }
                }

                override fun onError(e: Throwable) {
                    // Failures are left to the base NetSubscriber; status and views stay
                    // unchanged.
                    super.onError(e)
                }
            }, true, null, Lifecycle.Event.ON_DESTROY, false)
        }
    }


    private fun upMic() {
        // Makes no request itself; the callers either start the talk first or react to the
        // server's room_mic_agree. It only posts TALK and hides the mic views.
        LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.TALK)
        binding.liveRoomUpMic.visibility = GONE
        binding.waitMicAvatarFrame.visibility = GONE
        binding.ivStroke.visibility = GONE
    }


    private fun downMic() {



        // The service call is skipped when liveRoomService is null; the status and button still go
        // back to LIVE and idle.
        LiveRoomManager.liveRoomService?.downMic()
        LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.LIVE)
        binding.liveRoomUpMic.visibility = VISIBLE
        binding.liveRoomUpMic.setImageResource(R.drawable.icon_shangmai)
        binding.ivStroke.visibility = INVISIBLE
        binding.waitMicAvatarFrame.visibility = INVISIBLE
    }


    /**
     * 开关连麦
     * @param show 是否显示上麦按钮
     */
    private fun switchConnectMic(show: Boolean) {
        // Idle keeps ivStroke and the frame INVISIBLE, so they still take their space, while the
        // hidden state uses GONE for all three views.
        if (show) {
            binding.liveRoomUpMic.visibility = VISIBLE
            binding.liveRoomUpMic.setImageResource(R.drawable.icon_shangmai)
            binding.ivStroke.visibility = INVISIBLE
            binding.waitMicAvatarFrame.visibility = INVISIBLE
        } else {
            binding.liveRoomUpMic.visibility = GONE
            binding.waitMicAvatarFrame.visibility = GONE
            binding.ivStroke.visibility = GONE
        }
    }


    //弹出私信
    private fun clickPrivateLetter() {
        //点击私信按钮，将私信框显示出来
        if (LiveRoomManager.privateLetterFragment == null) {
            // Taken from the bridge listener once and cached in LiveRoomManager, so later clicks
            // reuse the same fragment instance.
            LiveRoomManager.privateLetterFragment = RefactorLibrary.iBridgeListener?.privateLetterFragment
        }
        ((OtherUtil.findContextTargetActivity(context) as? LiveActivity)?.let {
            val transaction = it.supportFragmentManager.beginTransaction()
            val fragment = LiveRoomManager.privateLetterFragment
            if (fragment!!.isAdded) {
                if (LiveRoomManager.privateLetterFragment!!.isVisible) {
                    transaction.hide(LiveRoomManager.privateLetterFragment!!)
                        .commitNowAllowingStateLoss()
                } else {
                    transaction.show(LiveRoomManager.privateLetterFragment!!)
                        .commitNowAllowingStateLoss()
                }
            } else {
                transaction.add(
                    R.id.playerFragmentContainer,
                    LiveRoomManager.privateLetterFragment!!,
                    PRIVATE_LETTER_FRAGMENT_TAG
                ).commitNowAllowingStateLoss()
            }
        })
    }

    //说点什么
    private fun clickSaySomething() {
        val intent = Intent(context, InputRoomDialogActivity::class.java)
        // The room id travels under the "uid" extra, with av_chat set to false.
        intent.putExtra("av_chat", false).putExtra("uid", LiveRoomManager.roomId)
        context.startActivity(intent)
    }

    /**
     * Receives the like count taken from gift and chat messages for the current room.
     */
    private fun refreshThumbUp(count: Int) {
        val heartLayout = binding.heartLayout
    }


}
