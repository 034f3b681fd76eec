/*
 * Plays visual and sound effects over an audio/video chat screen: a match-success avatar
 * animation, lucky-draw award banners, grand-prize animations and scrolling bullet comments.
 * Messages of the registered types come in from MsgCenter through msgReceiver, switch to the main
 * dispatcher, and handleCustomMsg routes each one by type, by whether the current user is the
 * winner, and by whether the award belongs to the current room. Ordinary awards go into two queues
 * that startLocalAwardEffect and startAwardEffect drain one entry at a time, and MyHandler calls
 * them again through delayed messages while entries remain. Registration happens in onCreateView
 * and is undone in onDestroyView, which also drops pending handler messages and the bullet-comment
 * controller.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.Observer
import com.bytedance.labcv.effectsdk.library.LogUtils
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.BaseFragment
import com.pelvonor.chat.refactor.base.launchWithMainDispatcher
import com.pelvonor.chat.refactor.databinding.FragmentAvchatEffectsBinding
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.AVChatAvatar
import com.pelvonor.chat.refactor.model.Danmu
import com.pelvonor.chat.refactor.model.DanmuControl
import com.pelvonor.chat.refactor.model.To
import com.pelvonor.chat.refactor.model.liveentity.AwardChatEntity
import com.pelvonor.chat.refactor.model.liveentity.ChatEntityFactory
import com.pelvonor.chat.refactor.model.liveentity.IChatEntity
import com.pelvonor.chat.refactor.model.liveentity.RoomBulletEntity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.widget.gifteffect.MusicManager
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import java.lang.ref.WeakReference
import java.util.LinkedList
import master.flame.danmaku.controller.IDanmakuView
import org.json.JSONObject

class AVChatEffectsFragment : BaseFragment() {
    private lateinit var binding: FragmentAvchatEffectsBinding
    override fun getLayoutId(): Int {
        return R.layout.fragment_avchat_effects
    }

    /**
     * Registers the receiver before super builds the view, so registration comes before initView
     * assigns binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        onChatResume()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        // The queues belong to the fragment instance and outlive a destroyed view, so leftovers
        // from an earlier view are dropped before the new one binds.
        clear()
        binding = FragmentAvchatEffectsBinding.bind(layout!!)
        AVChatManager.avChatStatusLiveData.observe(viewLifecycleOwner, Observer {
            handleStatusChanged(it)
        })
        LiveRoomManager.liveStatusLiveData.observe(viewLifecycleOwner, Observer {
            handleLiveStatusChanged(it)
        })
        // Avatars animate only if the chat status is CHATTING or INCOMING when the value arrives;
        // in any other status they are ignored.
        AVChatManager.avchatAvatar.observe(viewLifecycleOwner, { avatars ->
            avatars?.let {
                when (AVChatManager.avChatStatusLiveData.value) {
                    AVChatManager.Status.CHATTING, AVChatManager.Status.INCOMING -> {
                        matchSuccessUI(binding, it)
                    }
                    else ->{

                    }
                }
            }
        })
    }

    /**
     * Resets both avatar offsets and the banner's scale and alpha to 0. It then pops the banner in
     * over 400 ms, slides the avatars toward each other over 650 ms after a 400 ms delay, and
     * shrinks the banner away at 2500 ms.
     */
    private fun matchSuccessUI(
        binding: FragmentAvchatEffectsBinding,
        it: AVChatAvatar
    ) {
        context?.let { ctx ->
            ImageLoader.displayImage(
                ctx,
                it.myAvatar,
                binding.myAvatar,
                168,
                168
            )
            ImageLoader.displayImage(
                ctx,
                it.taAvatar,
                binding.taAvatar,
                168,
                168
            )
        }
        binding.myAvatarLayout.translationX = 0f
        binding.taAvatarLayout.translationX = 0f
        binding.matchSuccessLayout.alpha = 0f
        binding.matchSuccessLayout.scaleX = 0f
        binding.matchSuccessLayout.scaleY = 0f
        binding.matchSuccessLayout.visibility = View.VISIBLE
        binding.matchSuccessLayout.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(400)
            .setInterpolator(DecelerateInterpolator())
            .start()

        // Example: on a 1080 px wide screen where dp2px gives 300 for 100 and 48 for 16, toRightPx
        // = 540 - 300 - 48 = 192. With 30 added for 10 dp, my avatar moves 222 px right and the
        // other moves 222 px left.
        val toRightPx: Float =
            resources.displayMetrics.widthPixels / 2f - ScreenUtil.dp2px(100) - ScreenUtil.dp2px(16)
        binding.myAvatarLayout.animate()
            .translationX(toRightPx + ScreenUtil.dp2px(10))
            .setDuration(650)
            .setInterpolator(DecelerateInterpolator())
            .setStartDelay(400)
            .start()
        binding.taAvatarLayout.animate()
            .translationX(-(toRightPx + ScreenUtil.dp2px(10)))
            .setDuration(650)
            .setInterpolator(DecelerateInterpolator())
            .setStartDelay(400)
            .start()
        binding.matchSuccessLayout.postDelayed({
            // The posted runnable can run after the fragment is detached, so it stops there
            // instead of animating a stale view.
            if (!isAdded) return@postDelayed
            binding.matchSuccessLayout.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(400)
                .setInterpolator(DecelerateInterpolator())
                .start()

        }, 2500)
    }

    fun listenerMessageType(): ArrayList<String> {
        val chatType = ArrayList<String>()
        chatType.add("gift")
        chatType.add("draw_log")
        chatType.add("bullet")
        return chatType
    }

    /**
     * Adds one registration per type with the same receiver; onChatPause passes that receiver to
     * unRegisterMsgReceiver.
     */
    fun onChatResume() {
        for (type in listenerMessageType()) {
            MsgCenter.registerMsgReceiver(msgReceiver, type)
        }
    }

    fun onChatPause() {
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
    }

    // Messages are handled on the main dispatcher
    private val msgReceiver = { type: String, action: String, msg: JSONObject ->
        launchWithMainDispatcher {
            // The receiver returns false at once; the handling runs later in this launched block.
            handleCustomMsg(type, msg)
        }
        false
    }

    /**
     * Only CHATTING counts as a started chat; every other status, INCOMING included, goes to
     * onChatEnded.
     */
    private fun handleStatusChanged(status: AVChatManager.Status) {
        when (status) {
            AVChatManager.Status.CHATTING -> {
                onChatStarted(AVChatManager.remoteUid, true)
            }
            else -> {
                onChatEnded()
            }
        }
    }

    private fun handleLiveStatusChanged(status: LiveRoomManager.Status) {
        // These three states drop queued awards, stop music and hide both grand-prize views.
        // Delayed handler messages left behind find empty queues and do nothing.
        if (status == LiveRoomManager.Status.IDLE || status == LiveRoomManager.Status.LIVE_END || status == LiveRoomManager.Status.BEFORE_LIVE) {
            clear()
            MusicManager.getInstance().stopAll()
            // binding is lateinit and throws if it is read before initView assigns it.
            if (::binding.isInitialized) {
               binding.roomGrandPrizeAnimationView?.hide()
               binding.otherRoomGrandPrizeAnimationView?.hide()
            }
        }
    }

    fun onChatStarted(remoteUid: Int, mute: Boolean) {

    }

    private fun onChatEnded() {

    }

    /**
     * awardList holds ordinary awards from other rooms, shown in two banner slots. localAwardList
     * holds this room's awards, shown one by one in the local view.
     */
    private val awardList = LinkedList<AwardChatEntity> ()
    private val localAwardList = LinkedList<AwardChatEntity> ()


    internal fun handleCustomMsg(type: String, msg: JSONObject) {
        LoggUtil.logDebug("AVChatEffectsFragment handleCustomMsg: $msg type: $type")
        // getJSONObject throws JSONException when the message has no "to" object.
        val to = JSONUtil.fromJSON(msg.getJSONObject("to"), To::class.java)
        LoggUtil.logDebug("AVChatEffectsFragment to: $to")
        // Messages the factory cannot turn into an entity are dropped here.
        val chatEntity: IChatEntity =
            ChatEntityFactory.getChatEntity(type, to.roomId, msg.toString()) ?: return
        if ("draw_log" == type) {
            if (chatEntity is AwardChatEntity) {
                val awardModel = chatEntity.awardModel ?: return
                if (awardModel.uid == PreferenceManager.getInstance().userId.toString()) {
                    // For the user's own win, a type above 2 plays a grand-prize animation. The
                    // room view is used when the award's room is the current live room or the
                    // user's own id; otherwise the other-room view is used. Types 1 and 2 go to
                    // the local queue.
                    if (awardModel.type.toInt() > 2) {
                        if (awardModel.roomid == LiveRoomManager.roomId || awardModel.roomid == PreferenceManager.getInstance().userId.toString()) {
                            binding.roomGrandPrizeAnimationView?.show(awardModel)
                        } else {
                            binding.otherRoomGrandPrizeAnimationView?.show(awardModel)
                        }
                    } else {
                        // Own wins are put at the head, so they are shown before wins from others
                        // already waiting.
                        localAwardList.add(0, chatEntity)
                        startLocalAwardEffect()
                    }
                    // Runs for every own win, whatever its tier.
                    startMyAwardEffect(awardModel.winCoin.toLong())

                    // Feedback needs award sound set to 1 and a non-empty effectAudio. When
                    // vibration is on, the device vibrates instead of playing music.
                    if (PreferenceManager.getInstance().getAwardSound() == 1 && !TextUtils.isEmpty(awardModel.effectAudio)) {
                        if (PreferenceManager.getInstance()
                                .useVibration()
                        ) { //开启震动
                            OtherUtil.vibrator(RefactorLibrary.getApplication())
                        } else { // 关闭震动
                            if (!TextUtils.isEmpty(PreferenceManager.getInstance().giftMusic)) { //用户选择礼物音乐
                                MusicManager.getInstance().StartMusic(
                                    OtherUtil.getFileDomainUrl(PreferenceManager.getInstance().giftMusic!!),
                                    0
                                )
                            } else { //默认礼物音乐
                                MusicManager.getInstance().startLocalMusic(
                                    RefactorLibrary.getApplication(),
                                    "lucky_gift_draw", R.raw.lucky_gift_draw, 0
                                )
                            }
                        }
                    }
                } else {
                    // For others' wins the tier comes from type when the award is in this room and
                    // from allDrawEffect otherwise. Example: an award in another room with type 3
                    // and allDrawEffect 1 gives 1, so it goes to the awardList banners rather than
                    // a grand-prize animation.
                    if ((if (awardModel.roomid == LiveRoomManager.roomId || awardModel.roomid == PreferenceManager.getInstance().userId.toString()) awardModel.type else awardModel.allDrawEffect).toInt() > 2) {
                        // Here the room id is compared to the user id as numbers, where the
                        // condition above compares strings.
                        if (awardModel.roomid == LiveRoomManager.roomId || awardModel.roomid.toLong() == PreferenceManager.getInstance().userId.toLong()) {
                            binding.roomGrandPrizeAnimationView?.show(awardModel)
                        } else {
                            binding.otherRoomGrandPrizeAnimationView?.show(awardModel)
                        }
                    } else {
                        if (awardModel.roomid == LiveRoomManager.roomId || awardModel.roomid == PreferenceManager.getInstance().userId.toString()) {
                            localAwardList.add(chatEntity)
                            startLocalAwardEffect()
                        } else {
                            awardList.add(chatEntity)
                            startAwardEffect()
                        }
                    }
                }
                // Refreshes the coin balance in the gift picker only for the user's own wins, and
                // skips it when the activity is gone or finishing.
                if (awardModel.uid == PreferenceManager.getInstance().userId.toString()) {
                    val activity = activity
                    if (activity != null && !activity.isFinishing) {
                        LiveRoomManager.getGiftPickerDialog().updateMycoins(
                            awardModel.userCoins.toLong(),
                            awardModel.updatedAt.toLong()
                        )
                    }
                }
            }
        } else if ("bullet" == type) {
            if (chatEntity is RoomBulletEntity) {
                context?.let {
                    showFlyScrren(
                        it,
                        binding.svDanmaku,
                        chatEntity
                    )
                }
            }
        }
    }


    /**
     * Holds the fragment weakly, so queued messages do not keep it alive; a message that arrives
     * after it is collected is ignored. Code 3 drains the other-room queue and code 6 drains the
     * local queue.
     */
    class MyHandler(fragment: AVChatEffectsFragment) : Handler() {
        private val TYPE_NEXT_AWARD = 3
        private val TYPE_LOCAL_AWARD = 6

        private val weakReference = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment  = weakReference.get()?:return
            when (msg.what) {
                TYPE_NEXT_AWARD -> fragment.startAwardEffect()
                TYPE_LOCAL_AWARD -> fragment.startLocalAwardEffect()
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment.
     */
    private val handler: Handler = MyHandler(this)

    private var danmuControl: DanmuControl? = null
    /**
     * Wraps one bullet in a single-item list for the shared DanmuControl.
     */
    fun showFlyScrren(
        context: Context,
        danmakuView: IDanmakuView,
        roomBulletEntity: RoomBulletEntity
    ) {
        var spannableStringBuild = roomBulletEntity.getSpannableString(context)
        var mRealmId = roomBulletEntity.linkText
        if (mRealmId != null) {
            // Cuts as many characters from the end as linkText has. Example: text "Nice 42" with
            // linkText "42" becomes "Nice ". This assumes the text ends with the link text.
            spannableStringBuild = spannableStringBuild.replace(
                spannableStringBuild.length - mRealmId.length,
                spannableStringBuild.length,
                ""
            )
        }
        val danmuList: MutableList<Danmu> = ArrayList()
        val danmu = Danmu(
            roomBulletEntity.uid,
            roomBulletEntity.gender,
            roomBulletEntity.senderName,
            spannableStringBuild,
            roomBulletEntity.avatar
        )
        danmuList.add(danmu)
        getDanmuControl(context, danmakuView)?.addDanmuList(danmuList)
    }


    /**
     * Created once per fragment view and reused; later calls keep that danmaku view and ignore the
     * view passed in.
     */
    fun getDanmuControl(context: Context, danmakuView: IDanmakuView): DanmuControl? {
        if (danmuControl == null) {
            danmuControl = DanmuControl(context)
            danmuControl?.setDanmakuView(danmakuView)
        }
        return danmuControl
    }

    /**
     * Clears only the queues; pending handler messages are left in place.
     */
    fun clear() {
        if (awardList.size > 0) {
            awardList.clear()
        }
        if (localAwardList.size > 0) {
            localAwardList.clear()
        }
    }


    /**
     * Shows one entry per call, replacing whatever the local view showed. While entries remain it
     * calls itself again after 50 ms, so three queued entries appear at about 0, 50 and 100 ms.
     * The hasMessages check stops duplicate timers from stacking.
     */
    private fun startLocalAwardEffect() {
        if (localAwardList.isNotEmpty()) {
            val awardChatEntity: AwardChatEntity = localAwardList.poll()
            LogUtils.e("======awardChatEntity======$awardChatEntity")
            binding.localCommonAwardView.showAwardInfo(awardChatEntity)
        }
        if (localAwardList.isNotEmpty() && !handler.hasMessages(6)) {
            handler.sendEmptyMessageDelayed(6, 50)
        }
    }

    /**
     * Takes an entry only when one of the two banner views is not visible. If both are busy the
     * entry stays queued and is retried after 1000 ms. The context check skips showing while the
     * fragment is detached.
     */
    private fun startAwardEffect() {
        if (awardList.isNotEmpty() && context != null) {
            if (binding.commonAwardView1.visibility != View.VISIBLE) {
                val awardChatEntity: AwardChatEntity = awardList.poll()
                binding.commonAwardView1.showAwardInfo(awardChatEntity)
            } else if (binding.commonAwardView2.visibility != View.VISIBLE) {
                val awardChatEntity: AwardChatEntity = awardList.poll()
                binding.commonAwardView2.showAwardInfo(awardChatEntity)
            }
        }
        if (awardList.isNotEmpty() && !handler.hasMessages(3)) {
            handler.sendEmptyMessageDelayed(3, 1000)
        }
    }

    private fun startMyAwardEffect(Money: Long) {
        LiveRoomManager.getGiftPickerDialog().showMyAwardInfo(Money)
    }

    /**
     * Unregisters the receiver and removes queued messages so nothing touches the destroyed view's
     * binding. Nulling danmuControl makes the next view build a controller for its own bullet
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onChatPause();
        handler.removeCallbacksAndMessages(null)
        danmuControl = null
    }
}
