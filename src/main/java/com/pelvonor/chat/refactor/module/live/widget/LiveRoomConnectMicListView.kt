/*
 * Shows a foldable row of eight mic seats for a live room, fills each seat from the talk-user list
 * and pulses a seat's ring while its speaker is loud. Each update from
 * LiveRoomManager.talkUserListLiveData goes through updateMicList, which draws the seats, stores
 * the current user's seat in LiveRoomManager and syncs remote mute. Volume reports registered in
 * onLiveStateChange go to updateAudioVolumeIndication, which opens a seat's animation and
 * schedules a delayed close through the main-thread handler. While the row is folded, the micAnim
 * flags keep one shared mic icon pulsing as long as any seat is loud. Seat taps open a menu or
 * user card, and video icon taps switch which seat's preview is playing.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.labcv.effectsdk.library.LogUtils
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.databinding.ItemLiveRoomConnectMicBinding
import com.pelvonor.chat.refactor.databinding.LayoutLiveRoomConnectMicBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.SeatListDataItem
import com.pelvonor.chat.refactor.model.TalkUserList
import com.pelvonor.chat.refactor.module.live.LiveActivity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.viewModel.LiveRoomViewModel
import com.pelvonor.chat.customview.PopMenuView
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LiveRoomConnectMicListView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : BaseLiveView(context, attributeSet, defStyle) {

    /**
     * Auto-close message codes, one per seat; subtracting 101 from a code gives the zero-based
     * seat index.
     */
    private val WHAT_CLOSE_ANIMATION_1 = 101
    private val WHAT_CLOSE_ANIMATION_2 = 102
    private val WHAT_CLOSE_ANIMATION_3 = 103
    private val WHAT_CLOSE_ANIMATION_4 = 104
    private val WHAT_CLOSE_ANIMATION_5 = 105
    private val WHAT_CLOSE_ANIMATION_6 = 106
    private val WHAT_CLOSE_ANIMATION_7 = 107
    private val WHAT_CLOSE_ANIMATION_8 = 108

    /**
     * Milliseconds a seat's animation stays on after its last loud report. Each loud report
     * restarts this countdown.
     */
    internal val MSG_CLOSE_ANIMATION_DELAYED = 1200
    /**
     * Volume threshold: a report above this value opens the seat animation, and a report at or
     * below it closes the animation at once.
     */
    internal val AGORA_SOUND_LEVEL = 28

    /**
     * Seat bindings in screen order. Index 0 is seat 1, so every seat number from the data is
     * lowered by one before lookup.
     */
    private val seatViewArr: ArrayList<ItemLiveRoomConnectMicBinding>
    /**
     * Per-seat flags that are 1 while that seat was animating in folded mode. The shared mic icon
     * animation stops only when all flags are 0.
     */
    private val micAnim = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)

    /**
     * Latest seat list from updateMicList, read by the click handlers so that taps act on current
     * data.
     */
    private var seatListData: List<SeatListDataItem>? = null

    // message what is the seat index + 101
    private val handle = Handler(Looper.getMainLooper()) {
        // Only codes 101 to 108 close a seat; other codes do nothing, and the callback reports
        // every message as handled.
        if (it.what == WHAT_CLOSE_ANIMATION_1 || it.what == WHAT_CLOSE_ANIMATION_2 || it.what == WHAT_CLOSE_ANIMATION_3
            || it.what == WHAT_CLOSE_ANIMATION_4 || it.what == WHAT_CLOSE_ANIMATION_5 || it.what == WHAT_CLOSE_ANIMATION_6
            || it.what == WHAT_CLOSE_ANIMATION_7 || it.what == WHAT_CLOSE_ANIMATION_8
        ) {
            closeAnimation(it.what - 101)
        }
        true
    }

    private val binding: LayoutLiveRoomConnectMicBinding =
        LayoutLiveRoomConnectMicBinding.inflate(
            LayoutInflater.from(context), this
        )

    /**
     * Resolved on first use from the host context, which must be a ViewModelStoreOwner.
     */
    private val viewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (context as ViewModelStoreOwner).getViewModel()
    }

    init {
        // The host must be an AppCompatActivity, which provides the lifecycle for observing and
        // the fragment manager for the user card.
        val activity = context as AppCompatActivity

        // Folding hides the seat row and swaps the fold icon for the mic icon. startMicAnim and
        // cancelMicAnim read the mic icon's visibility to tell whether the row is folded.
        binding.imageViewFold.onClick {
            binding.linearMic.visibility = GONE
            binding.imageViewFold.visibility = GONE
            binding.imageViewMic.visibility = VISIBLE
        }

        binding.imageViewMic.onClick {
            binding.linearMic.visibility = VISIBLE
            binding.imageViewFold.visibility = VISIBLE
            binding.imageViewMic.visibility = GONE
        }

        seatViewArr = arrayListOf<ItemLiveRoomConnectMicBinding>().apply {
            add(binding.seat1)
            add(binding.seat2)
            add(binding.seat3)
            add(binding.seat4)
            add(binding.seat5)
            add(binding.seat6)
            add(binding.seat7)
            add(binding.seat8)
        }
        // A seat tap searches the latest list for the entry whose seat number is index + 1; for
        // example, the third view (index 2) matches seat 3.
        seatViewArr.forEachIndexed { index, itemLiveRoomConnectMicBinding ->
            itemLiveRoomConnectMicBinding.root.onClick {
                seatListData?.forEach {
                    if (index == it.seat - 1) {
                        // A current user who is not an anchor and taps their own seat gets a popup
                        // with their name, a close-mic action and a homepage link. Any other tap
                        // opens the user card.
                        if (!LiveRoomManager.inAnchor(PreferenceManager.getInstance().userId.toString()) && it.uid == PreferenceManager.getInstance().userId.toString()) {
                            PopMenuView.getInstance().apply {
                                setBgColor(R.color.white)
                                setTextColor(R.color.gray_3)
                                setLineColor(R.color.gray_f7)
                                setHasCancelItem(true)
                            }.apply {
                                val tuser = it.user
                                if (tuser != null) {
                                    addMenu(
                                        81,
                                        ScreenUtil.dp2px(25),
                                        12,
                                        0,
                                        getNameColor(tuser.gender),
                                        tuser.nickname
                                    ) {}
                                    addMenu(TranslateResource.getStringResources(R.string.close_mic)) {
                                        // Ends the talk of this seat's user through the view
                                        // model.
                                        viewModel.endTalk(tuser.uid)
                                    }
                                    addMenu(TranslateResource.getStringResources(R.string.view_pensonal_homepage)) {
                                        // The homepage screen is started by class name, with the
                                        // user id and the current room passed as where it was
                                        // opened from.
                                        val intent = Intent()
                                        intent.setClassName(
                                            context,
                                            "com.pelvonor.chat.modules.homepage.HomepageActivity"
                                        )
                                        intent.putExtra(
                                            "uid", tuser.uid
                                        )
                                        intent.putExtra(
                                            "created_in",
                                            CreateInType.ROOM.value
                                        )
                                        intent.putExtra(
                                            "created_in_id",
                                            LiveRoomManager.roomId
                                        )
                                        context.startActivity(intent)
                                    }
                                    show(context)
                                }
                            }
                        } else {
                            // No card is shown once the activity is finishing.
                            if (!activity.isFinishing) {
                                UserCardDialogFragment.newInstance(it.uid)
                                    .apply { seatListDataItem = it }.apply {
                                        // Returns without showing if this instance already has a
                                        // visible dialog.
                                        if (dialog != null && dialog!!.isShowing) {
                                            return@apply
                                        }
                                        show(activity.supportFragmentManager, "userCard")
                                    }

                            }
                        }
                    }
                }
            }
            // The video icon passes the one-based seat number.
            itemLiveRoomConnectMicBinding.ivVideo.onClick {
                clickVideoIcon(index + 1)
            }
        }

        // Every talk-list update redraws the seats, observed under the activity's lifecycle.
        LiveRoomManager.talkUserListLiveData.observe(activity) {
            updateMicList(it)
        }
    }

    /**
     * Gender "2" picks the woman color; any other value, empty included, gets the man color.
     */
    private fun getNameColor(gender: String): Int {
        return if (gender == "2") R.color.room_msg_name_color_gender_woman
        else R.color.room_msg_name_color_gender_man
    }

    override fun onLiveStateChange(status: LiveRoomManager.Status) {
        // The whole view is visible only while live. Going live also registers the volume listener
        // that drives the seat animations.
        visibility = if (isLiveIng(status)) {
            VISIBLE
        } else {
            GONE
        }
        if (isLiveIng(status)) {
            LiveRoomManager.liveRoomService?.setAudioVolumeIndicationListener { infos, _ ->
                if (infos != null) {
                    // A report with uid 0 is matched to the seat holding the stored user id. Any
                    // other uid is matched to the seat whose uid string parses to the same number.
                    // Uids that do not parse never match.
                    for (speakerInfo in infos) {
                        // 0 就是自己的id
                        LogUtils.e("uid==" + speakerInfo.uid + "====volume===" + speakerInfo.volume)
                        // 讲话 扬声器扫描
                        LiveRoomManager.talkUserListLiveData.value?.seatListData?.forEach { data ->
                            if (speakerInfo.uid == 0) {
                                if (PreferenceManager.getInstance().userId == data.uid.toIntOrNull()) {
                                    updateAudioVolumeIndication(
                                        data.seat - 1,
                                        speakerInfo.volume,
                                        true
                                    )
                                }
                            } else {
                                if (speakerInfo.uid == data.uid.toIntOrNull()) {
                                    updateAudioVolumeIndication(
                                        data.seat - 1,
                                        speakerInfo.volume,
                                        false
                                    )
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Both toggle icons start hidden on every attach; updateMicList shows one of them once a seat
     * is taken.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        binding.imageViewFold.visibility = GONE
        binding.imageViewMic.visibility = GONE
        PressEffectUtil.addPressEffect(binding.imageViewFold, binding.imageViewMic)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Drops pending auto-close messages so none run after the view is detached.
        handle.removeCallbacksAndMessages(null)
        PressEffectUtil.removePressEffect(binding.imageViewFold, binding.imageViewMic)
    }

    /**
     * Takes a zero-based seat index. For the local user the volume counts as 0 while
     * LiveRoomManager.micOff is set. Example: volume 40 > 28 opens the seat and schedules message
     * seat+101 after 1200 ms. Another report of 40 removes that message and schedules it again, so
     * the ring stays on while reports stay loud.
     */
    fun updateAudioVolumeIndication(seat: Int, volume: Int, self: Boolean) {
        AsyncTaskUtil.executeMainIntensiveTask {
            if ((if (self) {
                    if (LiveRoomManager.micOff) {
                        0
                    } else {
                        volume
                    }
                } else {
                    volume
                }) > AGORA_SOUND_LEVEL
            ) {
                openAnimation(seat)
                val what = seat + 101
                handle.removeMessages(what)
                handle.sendEmptyMessageDelayed(what, MSG_CLOSE_ANIMATION_DELAYED.toLong())
            } else {
                closeAnimation(seat)
            }
        }
    }

    /**
     * Takes a one-based seat; the action applies only if the tapped seat's uid is not already
     * playing. The own seat starts the local preview. Another seat stops any playing remote
     * preview and starts its own. In both cases currentPlayingVideoUid is updated, and the mic
     * video view is shown when the host is a LiveActivity.
     */
    private fun clickVideoIcon(seat: Int) {
        seatListData?.forEach {
            if (seat == it.seat) {
                if (it.uid != LiveRoomManager.currentPlayingVideoUid) {
                    if (it.uid == PreferenceManager.getInstance().userId.toString()) {
                        LiveRoomManager.liveRoomService?.startLocalPreview()
                        LiveRoomManager.currentPlayingVideoUid =
                            PreferenceManager.getInstance().userId.toString()
                    } else {
                        // An empty currentPlayingVideoUid means no remote preview is playing, so
                        // there is nothing to stop.
                        if (LiveRoomManager.currentPlayingVideoUid.isNotEmpty()) {
                            LiveRoomManager.liveRoomService?.stopRemotePreview(LiveRoomManager.currentPlayingVideoUid.toInt())
                        }
                        LiveRoomManager.liveRoomService?.startRemotePreview(it.uid.toInt())
                        LiveRoomManager.currentPlayingVideoUid = it.uid
                    }
                    (context as? LiveActivity)?.showUpMicVideoView(true)
                }
            }
            // Runs for every seat entry, not only the tapped one.
            setVideoIcon(it)
        }
    }

    private fun setVideoIcon(seatData: SeatListDataItem) {
    }


    /**
     * Also works on a seat that is not animating: it removes the pending close message, hides the
     * ring, cancels any running animation and clears the seat's folded-mode flag.
     */
    internal fun closeAnimation(position: Int) {
        handle.removeMessages(position + 101)
        val ivAnim = seatViewArr[position].ivAnim
        ivAnim.visibility = GONE
        if (ivAnim.animation != null) {
            ivAnim.animation.cancel()
            ivAnim.animation = null
        }

        cancelMicAnim(position)
    }

    /**
     * Loads an animation only when none is attached, so repeated loud reports keep one running
     * animation rather than restarting it.
     */
    internal fun openAnimation(position: Int) {
        val ivAnim = seatViewArr[position].ivAnim
        ivAnim.visibility = VISIBLE
        if (ivAnim.animation == null) {
            val animation =
                AnimationUtils.loadAnimation(context, R.anim.audio_used_anim)
            ivAnim.animation = animation
            animation.start()
        }
        startMicAnim(position)
    }

    /**
     * Acts only while folded, when the mic icon is visible: the shared icon pulses and the seat's
     * flag is set. In the expanded state nothing is recorded.
     */
    private fun startMicAnim(position: Int) {
        if (binding.imageViewMic.visibility == VISIBLE) {
            binding.ivMicAnim.visibility = VISIBLE
            if (binding.ivMicAnim.animation == null) {
                val animation =
                    AnimationUtils.loadAnimation(context, R.anim.audio_used_anim)
                binding.ivMicAnim.animation = animation
                animation.start()
            }
            micAnim[position] = 1
        }
    }

    /**
     * Clears the seat's flag only while folded. The shared animation stops when the flags sum to
     * 0; for example, with seats 1 and 4 loud the sum is 2, and closing seat 1 leaves it running.
     */
    private fun cancelMicAnim(position: Int) {
        if (binding.imageViewMic.visibility == VISIBLE) {
            micAnim[position] = 0
            if (OtherUtil.sumArray(
                    micAnim, micAnim.size
                ) == 0
            ) {
                binding.ivMicAnim.visibility = GONE
                if (binding.ivMicAnim.animation != null) {
                    binding.ivMicAnim.animation.cancel()
                    binding.ivMicAnim.animation = null
                }
            }
        }
    }


    fun updateMicList(talkUserList: TalkUserList) {
        // The manager's own-seat entry is cleared first, so it stays null unless the current user
        // holds a seat in this list.
        LiveRoomManager.seatListDataItem = null
        seatListData = talkUserList.seatListData
        var hasMember = false
        talkUserList.seatListData?.forEach {
            val seat = it.seat
            val uid = it.uid
            val user = it.user

            // A seat counts as taken only with a non-empty uid and a user. Otherwise its animation
            // is closed and its view hidden.
            if (uid.isNotEmpty() && user != null) {
                hasMember = true
                val avatar = user.avatar
                ImageLoader.displayImage(context, avatar, seatViewArr[seat - 1].sdvAvatar)

                seatViewArr[seat - 1].ivStroke.visibility = VISIBLE
                seatViewArr[seat - 1].sdvAvatar.visibility = VISIBLE
                // A mute value that parses to 1 means muted and shows the closed-mic badge.
                val mute = it.mute.toInt() == 1
                seatViewArr[seat - 1].ivMicClose.visibility = if (mute) {
                    VISIBLE
                } else {
                    GONE
                }
                setVideoIcon(it)
                seatViewArr[seat - 1].root.visibility = VISIBLE

                // 更新远端用户的mute
                if (uid == PreferenceManager.getInstance().userId.toString()) {
                    LiveRoomManager.seatListDataItem = it
                } else {
                    // 如果远端用户状态不一样，则通知声网更新mute
                    if (LiveRoomManager.muteRemoteMap[uid.toInt()] != mute) {
                        LiveRoomManager.liveRoomService?.muteRemote(uid.toInt(), mute)
                        LiveRoomManager.muteRemoteMap[uid.toInt()] = mute
                    }
                }
            } else {
                closeAnimation(seat - 1)
                seatViewArr[seat - 1].root.visibility = GONE
            }
        }

        if (hasMember) {
            // 如果有人点麦，则根据当前状（收缩或者展开) 显示底部 “展开” 或者“收缩”icon
            if (binding.linearMic.visibility == VISIBLE) {
                binding.imageViewFold.visibility = VISIBLE
            } else {
                binding.imageViewMic.visibility = VISIBLE
            }
        } else {
            // 如果没有成员点麦，则两个icon都不显示
            binding.imageViewFold.visibility = GONE
            binding.imageViewMic.visibility = GONE
        }
    }
}
