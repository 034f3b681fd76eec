/*
 * Shows a bottom-sheet card for one user in a live room and turns its buttons into room actions
 * such as follow, report, mute, kick, admin, mic and remote audio or video control. The flow runs
 * in this order: newInstance stores the uid in the arguments, onCreateView inflates the binding
 * and wires the clicks and the receiver, and onViewCreated reads the uid and asks the view model
 * for the profile. The userInfoLiveData observer then calls loadData, which sets each button's
 * visibility and enabled state from the permission flags in UserInfo. The click handlers call the
 * view model or the bridge listener, then update the cached UserInfo or close the card.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.databinding.FragmentDialogUserCardBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.SeatListDataItem
import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.module.live.LiveActivity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.viewModel.UserCardViewModel
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.InputRoomDialogActivity
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ImageRes
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.toIntFix
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserCardDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView, so any code that touches it before then throws an
     * uninitialized-property error.
     */
    private lateinit var binding: FragmentDialogUserCardBinding
    /**
     * Read from the arguments in onViewCreated, after initView has already wired the click
     * handlers. The handlers only read it when tapped, so they see the final value.
     */
    private var uid: String? = null
    /**
     * The caller sets this from outside; it is not part of the arguments. clickJinMai,
     * clickMuteVideo, loadData and setVoiceAndVideo treat null as "user not on a seat" and skip or
     * disable the seat actions.
     */
    var seatListDataItem: SeatListDataItem? = null

    /**
     * Koin resolves this lazily on first access. It also holds the cached UserInfo that the mute,
     * admin and mic toggles change in place.
     */
    private val viewModel: UserCardViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the bottom dialog style without a title; onStart adds the bottom gravity and the
        // full width.
        setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The inflater argument is ignored in favour of one built from context. The view is not
        // attached, and the container only supplies layout params.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_dialog_user_card, container, false)
        val rootView = binding.root
        // initView runs here, before onViewCreated has read uid, so it must not depend on uid at
        // wiring time.
        initView()
        return rootView
    }

    /**
     * Pairs with the registerReceiver call in initView. Each view creation registers the receiver
     * again, and each view destruction removes it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Sets the translated labels first, then attaches one click handler per action, then
        // starts observing the profile and listening for follow broadcasts.
        binding.apply {
            tvReport.text = TranslateResource.getStringResources(R.string.jubao)
            tvPrivateChat.text = TranslateResource.getStringResources(R.string.private_chat_live)

            tvGiftGiving.text = TranslateResource.getStringResources(R.string.give_gifts)
            tvKick.text = TranslateResource.getStringResources(R.string.kick_out_of_room)
            tvTingbo.text = TranslateResource.getStringResources(R.string.text_stop_live)
            tvFenghao.text = TranslateResource.getStringResources(R.string.suspended)

            ivClose.onClick {
                dismissAllowingStateLoss()
            }
            // Both the avatar view and its frame open the same homepage screen. The uid and the
            // room id are passed as the entry source, and the bridge listener starts the screen
            // when it is set.
            vAvatar.onClick {
                val intent = Intent()
                intent.setClassName(it.context, "com.pelvonor.chat.modules.homepage.HomepageActivity")
                intent.putExtra("uid", uid)
                intent.putExtra("created_in", CreateInType.ROOM.value)
                intent.putExtra("created_in_id", LiveRoomManager.roomId)
                RefactorLibrary.iBridgeListener?.toActivity(it.context, intent)
            }
            flAvatar.onClick {
                val intent = Intent()
                intent.setClassName(it.context, "com.pelvonor.chat.modules.homepage.HomepageActivity")
                intent.putExtra("uid", uid)
                intent.putExtra("created_in", CreateInType.ROOM.value)
                intent.putExtra("created_in_id", LiveRoomManager.roomId)
                RefactorLibrary.iBridgeListener?.toActivity(it.context, intent)
            }
            // Builds a query string for the feedback page. report_type becomes "room" only when
            // the reported uid equals the current room id. For example, with uid "500" and room id
            // "500" it yields "...&report_type=room...".
            tvReport.onClick {
                val stringBuilder = StringBuilder()
                stringBuilder.append("type=").append("report")
                        .append("&report_uid=").append(uid)
                        .append("&report_type=")
                        .append(if (TextUtils.equals(LiveRoomManager.roomId, uid)) "room" else "user")
                        .append("&sub_type_id=").append(29)
                        .append("&created_in_from=").append("room")
                        .append("&created_in=").append("live")
                        .append("&created_in_id=").append(LiveRoomManager.roomId)
                H5.feedback(stringBuilder.toString())
                dismissAllowingStateLoss()
            }
            // Copies the raw uid to the clipboard, not the "id:"-prefixed text shown in tvId.
            tvId.onClick {
                context?.let { ctx ->
                    OtherUtil.copyToClipboard(ctx, uid)
                    ToastUtils.showToast(ctx.getString(R.string.copy_success))
                }
            }
            llFollow.onClick {
                clickFav()
            }
            tvCall.onClick {
                clickAt()
            }
            tvPrivateChat.onClick {
                clickPrivateChat()
            }
            tvGiftGiving.onClick {
                clickGift()
            }
            btnGag.onClick {
                clickGag()
            }
            btnKick.onClick {
                clickKick()
            }

            btnAdmin.onClick {
                clickAdmin()
            }

            btnFenghao.onClick {
                clickFengHao()
            }

            btnTingbo.onClick {
                clickTingBo()
            }

            // The same button takes the user off the mic when room_in_talk is 1 and invites them
            // onto it otherwise. loadData sets its label with the same test.
            btnXiamai.onClick {
                if (viewModel.userInfo?.room_in_talk == 1) {
                    clickXiaMai()
                } else {
                    clickInviteMic()
                }
            }

            btnJinmai.onClick {
                clickJinMai()
            }

            btnMuteVideo.onClick {
                clickMuteVideo()
            }

            btnMuteAudio.onClick {
                clickMuteAudio()
            }

            btnFengmai.onClick { }
            btnShieldAudio.onClick { }
            btnShieldVideo.onClick { }
            btnShieldVideoAndAudio.onClick { }
            // Uses the fragment itself as the lifecycle owner, so loadData runs each time
            // getUserInfo posts a profile.
            viewModel.userInfoLiveData.observe(this@UserCardDialogFragment) {
                loadData(it)
            }

            // Listens for the follow-state actions on the app-local bus. clickFav sends "fav" on
            // this same bus, so this card also receives its own broadcast.
            context?.let {
                LocalBroadcastManager.getInstance(it)
                    .registerReceiver(receiver, IntentFilter().apply {
                        addAction("fav")
                        addAction("unFav")
                        addAction("setAsBlack")
                        addAction("unSetAsBlack")
                    })
            }
        }
    }

    /**
     * Called on the main-thread task that the receiver posts. Only "fav" and "unFav" change
     * anything here, and each toggles the follow row and its divider together.
     */
    @SuppressLint("WrongConstant", "SetTextI18n")
    fun handleOnReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "fav" -> {
                if (TextUtils.equals(uid, PreferenceManager.getInstance().userId.toString()) || "1" == "1") {
                    binding.llFollow.visibility = View.GONE
                    binding.vLineFollow.visibility = View.GONE
                } else {
                    binding.llFollow.visibility = View.VISIBLE
                    binding.vLineFollow.visibility = View.VISIBLE
                }
            }
            "unFav" -> {
                if (TextUtils.equals(uid, PreferenceManager.getInstance().userId.toString()) || "0" == "1") {
                    binding.llFollow.visibility = View.GONE
                    binding.vLineFollow.visibility = View.GONE
                } else {
                    binding.llFollow.visibility = View.VISIBLE
                    binding.vLineFollow.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The prompt text and the target state both come from isMuted at the time of the tap. For
     * example, with shut_up_state 0 the prompt asks whether to mute, and on success the state
     * becomes 1 and the label switches to cancel_mute.
     */
    @SuppressLint("SetTextI18n")
    private fun clickGag() {
        PopConfirmView.getInstance()
                .setText(if (isMuted()) {
                    TranslateResource.getStringResources("whether_remove_mute")
                } else {
                    TranslateResource.getStringResources("whether_mute")
                })
                .setYesClickListener {
                    uid?.let {
                        // Captured before the request starts, so the success callback applies the
                        // state the user confirmed, not a recomputed one.
                        val muteInfo = !isMuted()
                        viewModel.doMute(it, LiveRoomManager.roomId, {
                            setMuted(muteInfo)
                            setGagOperaInfo(isMuted())
                        }, this)
                    }
                }.show(activity)
    }

    /**
     * Changes only the cached UserInfo in the view model; nothing is sent to the server here. Does
     * nothing when no profile has loaded.
     */
    fun setMuted(isMuted: Boolean) {
        viewModel.userInfo?.let {
            it.shut_up_state = if (isMuted) 1 else 0
        }
    }

    /**
     * Refuses to kick the signed-in user and shows a tip instead. Otherwise it asks for
     * confirmation, and a successful kick closes the card.
     */
    @SuppressLint("SetTextI18n")
    private fun clickKick() {
        uid?.let { uid ->
            if (uid == PreferenceManager.getInstance().userId.toString()) {
                ToastUtils.showToast(getString(R.string.kick_tips))
            } else {
                PopConfirmView.getInstance()
                        .setText(TranslateResource.getStringResources("whether_remove_live_room"))
                        .setYesClickListener {
                            viewModel.doKickOut(uid, LiveRoomManager.roomId, {
                                dismissAllowingStateLoss()
                            }, this)
                        }.show(activity)
            }
        }
    }

    /**
     * is_admin above 0 counts as admin. isCancel is read inside the yes listener, so it reflects
     * the cached value at confirm time. On success the cached flag is flipped to 0 or 1 and the
     * button label is redrawn.
     */
    @SuppressLint("SetTextI18n")
    private fun clickAdmin() {
        viewModel.userInfo?.let { user ->
            PopConfirmView.getInstance()
                    .setText(if (user.is_admin > 0) {
                        TranslateResource.getStringResources("whether_cancel_admin")
                    } else {
                        TranslateResource.getStringResources("whether_set_up_admin")
                    })
                    .setYesClickListener {
                        val isCancel = user.is_admin > 0
                        viewModel.setAdmin(user.uid, LiveRoomManager.roomId, {
                            if (isCancel) {
                                user.is_admin = 0
                                setAdminOperaInfo(user.is_admin > 0)
                            } else {
                                user.is_admin = 1
                                setAdminOperaInfo(user.is_admin > 0)
                            }
                        }, this)
                    }.show(activity)
        }
    }

    /**
     * Hands the account-lock flow to the bridge listener. uid.toLong throws NumberFormatException
     * if uid is not numeric.
     */
    private fun clickFengHao() {
        uid?.let { uid ->
            context?.let {
                RefactorLibrary.iBridgeListener?.toPopLockAccountView(it, uid.toLong())
            }
        }
    }

    /**
     * Hands the stop-broadcast flow to the bridge listener, converting the uid the same way as
     * clickFengHao.
     */
    private fun clickTingBo() {
        uid?.let { uid ->
            context?.let {
                RefactorLibrary.iBridgeListener?.toPopStopLiveView(it, uid.toLong())
            }
        }
    }

    /**
     * Ends the user's talk only when the cached profile says they are on the mic. The card closes
     * whenever an activity exists, even if no request was sent.
     */
    private fun clickXiaMai() {
        activity?.let {
            viewModel.userInfo?.let {
                if (it.room_in_talk == 1) {
                    uid?.let { uid ->
                        viewModel.endTalk(uid, this)
                    }
                }
            }
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * Sends an invite only for a loaded user who is not already talking and only while the
     * activity is not finishing. The card closes in every case where an activity exists.
     */
    private fun clickInviteMic() {
        activity?.let {
            if (!it.isFinishing) {
                viewModel.userInfo?.let { user ->
                    if (user.room_in_talk != 1) {
                        viewModel.inviteTalk(user.uid, this)
                    }
                }
            }
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * Toggles the seat's mic through the view model using the seat number from seatListDataItem.
     * The card closes even when no seat item was given.
     */
    private fun clickJinMai() {
        seatListDataItem?.let {
            if (it.mute.toInt() == 1) { //1是静音
                viewModel.openMic(it.uid, it.seat, this)
            } else {
                viewModel.closeMic(it.uid, it.seat, this)
            }
        }

        this.dismissAllowingStateLoss()
    }

    /**
     * Acts only when the seat allows video (video "1"). If this user's video is the one playing,
     * it stops the remote preview and hides the video view; otherwise it starts the preview and
     * shows the view.
     */
    @SuppressLint("SetTextI18n")
    private fun clickMuteVideo() {
        seatListDataItem?.let {
            if (it.video.toInt() == 1) {// 允许开启视频

                if (LiveRoomManager.currentPlayingVideoUid == it.uid) {
                    // 是正在播放视频 准备关闭
                    LiveRoomManager.liveRoomService?.stopRemotePreview(it.uid.toInt())
                    val liveActivity = context as? LiveActivity
                    liveActivity?.showUpMicVideoView(false)
                } else {
                    // 要打开视频
                    LiveRoomManager.liveRoomService?.startRemotePreview(it.uid.toInt())
                    val liveActivity = context as? LiveActivity
                    liveActivity?.showUpMicVideoView(true)
                }
                // The label is read back from LiveRoomManager after the preview call, so it shows
                // whatever playing uid the manager holds at that moment.
                val isCurrentPlayingVideoUid = LiveRoomManager.currentPlayingVideoUid == it.uid
                binding.tvMuteVideo.text = if (isCurrentPlayingVideoUid)
                    TranslateResource.getStringResources(R.string.close_video) else
                    TranslateResource.getStringResources(R.string.open_video)
            }
        }
    }

    /**
     * Flips the per-user volume flag in LiveRoomManager and the remote mute in the live service
     * together, then relabels from the stored flag. For example, a user whose audio is blocked
     * gets unmuted and the label becomes block_audio.
     */
    @SuppressLint("SetTextI18n")
    private fun clickMuteAudio() {
        uid?.let { uid ->
            if (LiveRoomManager.isCloseUserVolume(uid)) {
                LiveRoomManager.liveRoomService?.muteRemote(uid.toInt(), false)
                LiveRoomManager.openOrCloseUserVolume(uid, false)
            } else {
                LiveRoomManager.liveRoomService?.muteRemote(uid.toInt(), true)
                LiveRoomManager.openOrCloseUserVolume(uid, true)
            }

            val isCloseVolumeOfUser = LiveRoomManager.isCloseUserVolume(uid)
            binding.tvMuteAudio.text = if (isCloseVolumeOfUser)
                TranslateResource.getStringResources(R.string.turn_on_audio) else
                TranslateResource.getStringResources(R.string.block_audio)
        }
    }

    /**
     * Any value other than 0 counts as muted. When no profile is loaded, null != 0 is true, so the
     * user also counts as muted.
     */
    private fun isMuted(): Boolean {
        return viewModel.userInfo?.shut_up_state != 0
    }


    /**
     * Labels the gag button with the action that would undo the current state: cancel_mute while
     * muted and mute otherwise.
     */
    @SuppressLint("SetTextI18n")
    fun setGagOperaInfo(isMuted: Boolean) {
        binding.tvGag.text = TranslateResource.getStringResources(if (isMuted) R.string.cancel_mute else R.string.mute)
    }

    /**
     * Hides the shield buttons, then shows the video toggle only when the audio toggle is visible.
     * It labels both toggles from LiveRoomManager state and enables the video toggle only when the
     * seat allows video.
     */
    @SuppressLint("SetTextI18n")
    private fun setVoiceAndVideo(uid: String) {
        binding.apply {
            btnShieldVideo.visibility = View.GONE
            btnShieldAudio.visibility = View.GONE
            btnShieldVideoAndAudio.visibility = View.GONE
            setMuteAudioVisibility()

            if (btnMuteAudio.visibility == View.VISIBLE) {
                btnMuteVideo.visibility = View.VISIBLE
            } else {
                btnMuteVideo.visibility = View.GONE
            }

            val isCloseVolumeOfUser = LiveRoomManager.isCloseUserVolume(uid)
            binding.tvMuteAudio.text = if (isCloseVolumeOfUser)
                TranslateResource.getStringResources(R.string.turn_on_audio) else
                TranslateResource.getStringResources(R.string.block_audio)

            // A null seat item counts as "playing" here, so the video label reads close_video even
            // though the button is disabled below.
            val isCurrentPlayingVideoUid = seatListDataItem == null
                    || seatListDataItem?.uid == LiveRoomManager.currentPlayingVideoUid
            binding.tvMuteVideo.text = if (isCurrentPlayingVideoUid)
                TranslateResource.getStringResources(R.string.close_video) else
                TranslateResource.getStringResources(R.string.open_video)

            seatListDataItem?.let {
                if (it.video == "1") {
                    binding.btnMuteVideo.isEnabled = true
                    binding.tvMuteVideo.setTextColor(
                            ContextCompat.getColor(
                                    binding.tvMuteVideo.context,
                                    R.color.gray_3
                            )
                    )
                } else {
                    binding.btnMuteVideo.isEnabled = false
                    binding.tvMuteVideo.setTextColor(
                            ContextCompat.getColor(
                                    binding.tvMuteVideo.context,
                                    R.color.gray_b
                            )
                    )
                }
            } ?: kotlin.run {
                binding.btnMuteVideo.isEnabled = false
                binding.tvMuteVideo.setTextColor(
                        ContextCompat.getColor(
                                binding.tvMuteVideo.context,
                                R.color.gray_b
                        )
                )
            }
        }


    }


    /**
     * Starts hidden and shows the audio toggle only for another user who currently sits in a seat
     * of the talk list. Seat uids are compared as strings.
     */
    private fun setMuteAudioVisibility() {
        binding.btnMuteAudio.visibility = View.GONE
        if (uid != null && uid != PreferenceManager.getInstance().userId.toString()) {
            LiveRoomManager.talkUserListLiveData.value?.seatListData?.let {
                for (seatListDataItem in it) {
                    if (TextUtils.equals(uid, seatListDataItem.uid)) {
                        binding.btnMuteAudio.visibility = View.VISIBLE
                        break
                    }
                }
            }
        }
    }

    /**
     * Hidden by default. It is shown only for a target who is not the signed-in user and whose
     * is_police is below 1, and only when the signed-in user is an anchor. The label then offers
     * to cancel or grant admin.
     */
    @SuppressLint("ResourceType")
    fun setAdminOperaInfo(isAdmin: Boolean) {
        binding.btnAdmin.visibility = View.GONE
        viewModel.userInfo?.let { user ->
            if (!TextUtils.equals(user.uid, PreferenceManager.getInstance().userId.toString())
                    && user.is_police < 1) {
                if (LiveRoomManager.inAnchor(PreferenceManager.getInstance().userId.toString())) {
                    binding.btnAdmin.visibility = View.VISIBLE
                    binding.tvAdmin.text = TranslateResource.getStringResources(
                            if (isAdmin) R.string.cancel_administtrator else R.string.set_up_administtrator)
                }
            }
        }
    }


    /**
     * On success it broadcasts "fav", shows a toast, hides the follow row and closes the card. On
     * failure it only closes the card.
     */
    private fun clickFav() {
        uid?.let {
            viewModel.addFans(it, this, {
                context?.let { ctx ->
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("fav"))
                }
                ToastUtils.showToast(TranslateResource.getStringResources("close_account_process_success"))
                binding.llFollow.visibility = View.GONE
                binding.vLineFollow.visibility = View.GONE
                this.dismissAllowingStateLoss()
            }, {
                this.dismissAllowingStateLoss()
            })
        }
    }


    /**
     * Mentioning yourself is refused with a tip. For a target with gender 2, the mention is
     * allowed only if their in_room equals this room; otherwise a toast is shown and the early
     * return leaves the card open.
     */
    private fun clickAt() {
        if (TextUtils.equals(uid, PreferenceManager.getInstance().userId.toString())) {
            ToastUtils.showToast(activity?.getString(R.string.do_at_tips))
        } else {
            viewModel.userInfo?.let {
                if (it.gender.toInt() == 2) {
                    if (TextUtils.equals(LiveRoomManager.roomId, it.in_room)) {
                        showInputWindow(it.uid, it.nickname)
                    } else {
                        ToastUtils.showToast(activity?.getString(R.string.toast_not_at_room))
                        return
                    }
                } else {
                    showInputWindow(it.uid, it.nickname)
                }
            }
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * Opens the gift picker on the activity's fragment manager, passing the recipient's uid as a
     * Long along with their name and avatar.
     */
    private fun showGiftView(uid: String, nick_name: String, avatar: String) {
        activity?.let {
            LiveRoomManager.getGiftPickerDialog().show(
                    it.supportFragmentManager, "LiveRoomGiftPickerDialogFragment", uid.toLong(), nick_name, avatar)
        }
    }

    /**
     * Starts the room input screen with the target uid and name. The fly_type of -1 and av_chat
     * false are passed as they stand.
     */
    private fun showInputWindow(uid: String, nick_name: String) {
        val intent = Intent(activity, InputRoomDialogActivity::class.java)
        intent.putExtra("av_chat", false)
                .putExtra("uid", uid)
                .putExtra("name", nick_name)
                .putExtra("fly_type", -1)
        startActivity(intent)
    }

    /**
     * Opens a chat through the bridge listener unless the target is the signed-in user. The card
     * closes only in the other-user branch.
     */
    private fun clickPrivateChat() {
        if (TextUtils.equals(uid, PreferenceManager.getInstance().userId.toString())) {
            ToastUtils.showToast(activity?.getString(R.string.do_private_chat_tips))
        } else {
            context?.let { ctx ->
                uid?.let { uid ->
                    RefactorLibrary.iBridgeListener?.toChat(ctx, uid)
                }
            }
            this.dismissAllowingStateLoss()
        }
    }

    /**
     * Gifting yourself is refused with a tip. Otherwise the gift picker opens once the profile is
     * loaded, and the card closes either way.
     */
    private fun clickGift() {
        if (TextUtils.equals(uid, PreferenceManager.getInstance().userId.toString())) {
            ToastUtils.showToast(activity?.getString(R.string.cannot_yourself))
        } else {
            viewModel.userInfo?.let {
                showGiftView(it.uid, it.nickname, it.avatar)
            }
            this.dismissAllowingStateLoss()
        }
    }
    /**
     * Removes any fragment already registered under the same tag before showing, so repeated taps
     * do not stack two cards. An IllegalStateException from showing after state save is printed
     * and swallowed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val oldFragment = manager.findFragmentByTag(tag)
        if (oldFragment != null) {
            val transaction = manager.beginTransaction()
            transaction.remove(oldFragment)
            transaction.commitAllowingStateLoss()
        }
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ResourceType")
    private fun loadData(userInfo: UserInfo) {
        // gender "2" selects the her form of the mention label; any other value selects the him
        // form.
        binding.tvCall.text = TranslateResource.getStringResources(if (userInfo.gender == "2") R.string.ta_her else R.string.ta_him)

        // The follow row is shown only for another user not yet followed, where isFav is not "1".
        if (!TextUtils.equals(userInfo.uid, PreferenceManager.getInstance().userId.toString())
            && userInfo.isFav != "1") {
            binding.llFollow.visibility = View.VISIBLE
            binding.vLineFollow.visibility = View.VISIBLE
        } else {
            binding.llFollow.visibility = View.GONE
            binding.vLineFollow.visibility = View.GONE
        }

        ImageLoader.displayImage(binding.ivAvatar.context, userInfo.avatar, binding.ivAvatar)
        binding.tvNickname.text = userInfo.nickname
        binding.genderAndAge.setGenderAge(userInfo.gender, userInfo.age.toString(), 1)
        // Clamps the level index to the last image so high levels reuse the top badge. For
        // example, with 10 images, level 15 gives index 9.
        binding.ivWealthLevel.setImageResource(ImageRes.imageWealthRes[userInfo.wealthLevel.toIntFix().coerceAtMost(ImageRes.imageWealthRes.size - 1)])
        binding.ivLiveLevel.setImageResource(ImageRes.imageLiveLevelRes[userInfo.liveLevel.toIntFix().coerceAtMost(ImageRes.imageLiveLevelRes.size - 1)])
        //国家标识
        binding.tvCountryFlag.text=OtherUtil.getCountryFlagEmoji(userInfo.country_number)
        binding.tvId.text = "id:" + userInfo.uid

        // The mic invite/remove button is hidden for an anchor target and shown only when the
        // viewer is an anchor.
        if (!LiveRoomManager.inAnchor(userInfo.uid)) {
            binding.tvXiamai.text = if (userInfo.room_in_talk == 1) TranslateResource.getStringResources(R.string.close_mic) else
                TranslateResource.getStringResources(R.string.invite_open_mic)
            if (LiveRoomManager.inAnchor(PreferenceManager.getInstance().userId.toString())) {
                binding.btnXiamai.visibility = View.VISIBLE
            } else {
                binding.btnXiamai.visibility = View.GONE
            }
        } else {
            binding.btnXiamai.visibility = View.GONE
        }

        // Non-anchor viewers get the mic button enabled only when can_invite_talk is 1, shown in
        // gray_3, and disabled in gray_b otherwise. Anchors always get it enabled.
        if (!LiveRoomManager.inAnchor(PreferenceManager.getInstance().userId.toString())) {
            if (userInfo.can_invite_talk != 1) {
                binding.btnXiamai.isEnabled = false
                binding.tvXiamai.setTextColor(ContextCompat.getColor(binding.tvXiamai.context,
                    R.color.gray_b))
            } else {
                binding.btnXiamai.isEnabled = true
                binding.tvXiamai.setTextColor(ContextCompat.getColor(binding.tvXiamai.context,
                    R.color.gray_3))
            }
        } else {
            binding.btnXiamai.isEnabled = true
            binding.tvXiamai.setTextColor(ContextCompat.getColor(binding.tvXiamai.context,
                R.color.gray_3))
        }

        // The mic-block button is hidden for anchor targets. It is shown when the viewer is an
        // anchor or when can_kick is 1 while can_lock is 0.
        if (!LiveRoomManager.inAnchor(userInfo.uid)) {
            val isJinMai = seatListDataItem?.mute?.toInt() == 1
            binding.tvJinmai.text = if (isJinMai) TranslateResource.getStringResources(
                R.string.cancel_block_mic
            ) else
                TranslateResource.getStringResources(R.string.block_mic)

            if (LiveRoomManager.inAnchor(PreferenceManager.getInstance().userId.toString()) || (userInfo.can_kick == 1 && userInfo.can_lock == 0)) {
                binding.btnJinmai.visibility = View.VISIBLE
            } else {
                binding.btnJinmai.visibility = View.GONE
            }
        } else {
            binding.btnJinmai.visibility = View.GONE
        }

        // Enabling is decided separately from visibility, only by can_mute_seat. So a visible
        // button can still be greyed out and disabled.
        if (userInfo.can_mute_seat == 1) {
            binding.btnJinmai.isEnabled = true
            binding.tvJinmai.setTextColor(ContextCompat.getColor(binding.tvJinmai.context,
                R.color.gray_3))
        } else {
            binding.btnJinmai.isEnabled = false
            binding.tvJinmai.setTextColor(ContextCompat.getColor(binding.tvJinmai.context,
                R.color.gray_b))
        }

        binding.btnFengmai.visibility= View.GONE

        // Each remaining moderator button follows one server flag that must equal 1: can_kick,
        // can_shut_up, can_lock and can_stop_voice.
        setAdminOperaInfo(userInfo.is_admin > 0)
        //踢出直播间
        if (userInfo.can_kick == 1) {
            binding.btnKick.visibility = View.VISIBLE
        } else {
            binding.btnKick.visibility = View.GONE
        }

        if (userInfo.can_shut_up == 1) {
            binding.btnGag.visibility = View.VISIBLE
            setGagOperaInfo(isMuted())
        } else {
            binding.btnGag.visibility = View.GONE
        }

        if (userInfo.can_lock == 1) {
            binding.btnFenghao.visibility = View.VISIBLE
        } else {
            binding.btnFenghao.visibility = View.GONE
        }

        if (userInfo.can_stop_voice == 1) {
            binding.btnTingbo.visibility = View.VISIBLE
        } else {
            binding.btnTingbo.visibility = View.GONE
        }
    }

    /**
     * Reads uid here, then hides the action row and report for your own card, and starts the
     * profile load that feeds loadData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            uid = it.getString("uid")
        }

        uid?.let { uid ->
            if (TextUtils.equals(uid, PreferenceManager.getInstance().userId.toString())) {
                binding.llUserBtn.visibility = View.GONE
                binding.tvReport.visibility = View.GONE
            } else {
                binding.llUserBtn.visibility = View.VISIBLE
                binding.tvReport.visibility = View.VISIBLE
            }
            viewModel.getUserInfo(uid, this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Sets outside-tap dismissal, bottom gravity, full width and the slide animation. These
        // are applied only when both the window and the activity's window manager exist.
        val dialog = dialog
        dialog?.let {
            val window = dialog.window
            //点击外部区域 dialog消失
            dialog.setCanceledOnTouchOutside(true)
            if (window != null) {
                val metrics = DisplayMetrics()
                activity?.let {
                    it.windowManager?.let {
                        val params = window.attributes
                        params.gravity = Gravity.BOTTOM
                        params.width = WindowManager.LayoutParams.MATCH_PARENT
                        window.attributes = params
                        window.setWindowAnimations(R.style.CommonBottomDialogAnim)
                    }
                }
            }
        }
    }

    /**
     * Created with the fragment, before initView registers it. The work is posted through
     * AsyncTaskUtil so the view updates happen in handleOnReceive, and intents without an action
     * are ignored.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                AsyncTaskUtil.executeMainIntensiveTask {
                    handleOnReceive(context, intent)
                }
            }
        }
    }

    companion object {
        /**
         * Must match the "uid" key that onViewCreated reads from the arguments.
         */
        private const val PARAM = "uid"

        /**
         * Puts the uid in the arguments so the system can rebuild the fragment; seatListDataItem
         * is not saved and must be set again by the caller.
         */
        @JvmStatic
        fun newInstance(uid: String): UserCardDialogFragment {
            return UserCardDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAM, uid)
                }
            }
        }
    }
}
