/*
 * A ConstraintLayout bar of call controls that, while attached to a window, observes four
 * AVChatManager LiveData streams through its hosting AppCompatActivity and removes those observers
 * again on detach. The room-dating stream fills the lateinit fields that the gift and lucky-gift
 * clicks read later. The status stream hides an open private-letter panel and dismisses a visible
 * more-actions dialog. Clicks open a text-input activity, toggle the more-actions dialog and the
 * private-letter fragment, flip the shared kanTa flag, and post a lucky-gift request. The
 * private-letter fragment is held on AVChatManager, so it is shared outside this view and cleared
 * on detach.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.databinding.LayoutAvchatBottomControlBarBinding
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.PreferenceManager2
import com.pelvonor.chat.refactor.model.RoomDatingIn
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.InputRoomLiteDialogActivity
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.SelectDialog

class AVChatBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The two-argument binding inflate attaches the layout's views directly under this
     * ConstraintLayout instead of adding a wrapper view.
     */
    private val binding: LayoutAvchatBottomControlBarBinding =
        LayoutAvchatBottomControlBarBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Created lazily on the first more-button click and reused for later clicks until detach
     * clears it.
     */
    private var bottomMoreActionDialogFragment: AVChatBottomMoreFragment? = null
    /**
     * Tracks whether the more-actions dialog was shown from here; the fragment's callback resets
     * it so the next click shows the dialog again instead of dismissing it.
     */
    private var moreActionDialogShow = false

    /**
     * Set only by roomDatingInObserver, so the gift button checks isInitialized before reading it.
     */
    private lateinit var roomDate: RoomDatingIn
    /**
     * These three are assigned only when a lucky-star entry has a non-zero is_show, which is also
     * the only case where the lucky-gift layout is visible and clickable.
     */
    private lateinit var luckyGiftId: String
    private lateinit var luckyGiftIntro: String
    private lateinit var luckyGiftIntroSmall: String

    private companion object {
        const val PRIVATE_LETTER_FRAGMENT_TAG = "privateLetterFragment"
        const val MORE_ACTION_FRAGMENT_TAG = "AVChatBottomMoreActionDialogFragment"
        const val GIFT_PICK_FRAGMENT_TAG = "AVChatGiftPickerDialogFragment"
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PressEffectUtil.addPressEffect(
            binding.moreButton,
            binding.privateMsgButton,
            binding.mallButton,
            binding.kanTaIcon,
            binding.giftButton,
            binding.luckyGiftLayout,
        )
        // Called before the context cast below, so the observer registration and click handlers
        // use whatever context this leaves on the view.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)

        (context as? AppCompatActivity)?.also {
            AVChatManager.avChatKanTaLiveData.observe(it, kanTaObserver)
            AVChatManager.roomDatingInLiveData.observe(it, roomDatingInObserver)
            AVChatManager.avChatStatusLiveData.observe(it, statusObserve)
            AVChatManager.unreadDotLiveData.observe(it, unreadNumberObserve)
        }
        // Runs on every attach, so the kanTa icon is set to its on state and the gift animation is
        // loaded again each time.
        initView()
        initOnClick()
        isFocusable = true
        isClickable = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PressEffectUtil.removePressEffect(
            binding.moreButton,
            binding.privateMsgButton,
            binding.mallButton,
            binding.kanTaIcon,
            binding.giftButton,
            binding.luckyGiftLayout,
        )
        AVChatManager.avChatKanTaLiveData.removeObserver(kanTaObserver)
        AVChatManager.roomDatingInLiveData.removeObserver(roomDatingInObserver)
        AVChatManager.avChatStatusLiveData.removeObserver(statusObserve)
        AVChatManager.unreadDotLiveData.removeObserver(unreadNumberObserve)

        // Clearing the shared reference makes the next clickPrivateLetter fetch a fresh fragment
        // from the bridge listener.
        AVChatManager.privateLetterFragment = null
        bottomMoreActionDialogFragment = null
    }

    private fun initView() {
        initKanTaIcon()
        initSendGiftIcon()
    }

    private fun initOnClick() {
        binding.sendMessage.onClick {
            clickSaySomething()
        }

        binding.moreButton.onClick {
            if (bottomMoreActionDialogFragment == null) {
                bottomMoreActionDialogFragment = AVChatBottomMoreFragment {
                    moreActionDialogShow = false
                }
            }
            // The same button toggles: a click while the dialog is marked shown dismisses it.
            if (moreActionDialogShow) {
                bottomMoreActionDialogFragment!!.dismiss()
            } else {
                // This cast requires the hosting context to be a RootActivity.
                bottomMoreActionDialogFragment!!.show(
                    (context as RootActivity).supportFragmentManager,
                    MORE_ACTION_FRAGMENT_TAG
                )
                moreActionDialogShow = true
            }
        }

        binding.privateMsgButton.onClick {
            clickPrivateLetter()
        }

        binding.mallButton.onClick {
            H5.storeDialog("vip", AVChatManager.remoteUid.toString());
        }

        binding.kanTaIcon.onClick {
            // A missing value counts as true, so the first click with no stored value sets false:
            // null becomes true, then !true gives false.
            val newValue = !(AVChatManager.avChatKanTaLiveData.value ?: true)
            AVChatManager.avChatKanTaLiveData.value = newValue
            // The icon is updated here as well, even though kanTaObserver also receives the new
            // value when the activity is active.
            updateKanTaIconState(newValue)
        }

        binding.luckyGiftLayout.onClick {
            try {
                // While the tip preference is true, a dialog shows the lucky-gift intro first;
                // either button sends the gift, and the positive one also turns the tip off so
                // later clicks send immediately.
                if (PreferenceManager2.getInstance().luckyStarGiftTips) {
                    SelectDialog.Builder(context)
                        .setTitle(luckyGiftIntro)
                        .setMessage(luckyGiftIntroSmall)
                        .setNegativeButtonText(TranslateResource.getStringResources(R.string.send_out))
                        .setPositiveButtonText(TranslateResource.getStringResources(R.string.dont_remind))
                        .setListener { _, isPositive ->
                            if (isPositive) {
                                PreferenceManager2.getInstance().luckyStarGiftTips = false
                            }
                            sendGift()
                        }
                        .build()
                        .show()
                } else {
                    sendGift()
                }
            } catch (e: Exception) {
            }
        }

        binding.giftButton.onClick {
            // Does nothing until a RoomDatingIn value has arrived, because the dialog needs the
            // nickname and avatar.
            if (::roomDate.isInitialized) RefactorLibrary.iBridgeListener?.showGiftPickDialog(GIFT_PICK_FRAGMENT_TAG, AVChatManager.remoteUid.toString(), roomDate.nickname, roomDate.avatar)
        }
    }

    private fun clickSaySomething() {
        // Passed as startTime together with the remote uid and the av_chat flag to the input
        // activity.
        val timeMillis: Long = System.currentTimeMillis()
        context.startActivity(
                Intent(
                    context,
                    InputRoomLiteDialogActivity::class.java
                ).putExtra("av_chat", true).putExtra("uid", AVChatManager.remoteUid.toString()).putExtra("startTime", timeMillis)
            )
    }

    private fun clickPrivateLetter() {
        // Fetched lazily from the bridge listener and kept on AVChatManager for later clicks.
        if (AVChatManager.privateLetterFragment == null) {
            AVChatManager.privateLetterFragment =
                RefactorLibrary.iBridgeListener?.privateLetterFragment
        }
        val activity = OtherUtil.findContextTargetActivity(context)
        // Only an AVChatNewActivity host gets the fragment, because it is added into that
        // activity's avChatFragmentContainer.
        if (activity is AVChatNewActivity) {
            val fragmentTransaction =
                (activity).supportFragmentManager.beginTransaction()
            // A three-way toggle: an added and visible fragment is hidden, an added but hidden one
            // is shown, and one not yet added is added with its tag; the synchronous commit lets
            // the next click see the updated isAdded state.
            if (AVChatManager.privateLetterFragment!!.isAdded) {
                if (AVChatManager.privateLetterFragment!!.isVisible) {
                    fragmentTransaction.hide(AVChatManager.privateLetterFragment!!)
                        .commitNowAllowingStateLoss()
                } else {
                    fragmentTransaction.show(AVChatManager.privateLetterFragment!!)
                        .commitNowAllowingStateLoss()
                }
            } else {
                fragmentTransaction.add(
                    R.id.avChatFragmentContainer,
                    AVChatManager.privateLetterFragment!!,
                    PRIVATE_LETTER_FRAGMENT_TAG
                ).commitNowAllowingStateLoss()
            }
        }
    }

    private fun initKanTaIcon() {
        updateKanTaIconState(true)
    }

    private fun initSendGiftIcon() {
        ImageLoader.displayAnimatedWebp(context, R.drawable.gif_maker, binding.giftButton)
    }

    /**
     * The flag chooses between the on and off drawables for the icon background.
     */
    private fun updateKanTaIconState(isKanTa: Boolean) {
        if (isKanTa) {
            binding.kanTaIcon.setBackgroundResource(R.drawable.ic_sp_gbdf)
        } else {
            binding.kanTaIcon.setBackgroundResource(R.drawable.ic_sp_gbdf_off)
        }
    }

    private val kanTaObserver = Observer<Boolean> {
        updateKanTaIconState(it)
    }

    private val roomDatingInObserver = Observer<RoomDatingIn> {
        // Each update replaces the stored room data and refreshes the lucky-gift entry.
        roomDate = it
        setLuckyGiftIcon(it.luckyStar)
    }

    /**
     * 通话状态变化回调
     */
    private val statusObserve =
        Observer<AVChatManager.Status> { _ ->
            AVChatManager.privateLetterFragment?.also {
                // Any status change closes the private-letter panel through the activity, but only
                // when the panel is currently added and visible.
                if (it.isAdded && it.isVisible) {
                    OtherUtil.findContextTargetActivity(context)?.also {
                        if (it is AVChatNewActivity) {
                            it.hideRoomMessageView()
                        }
                    }
                }
            }
            bottomMoreActionDialogFragment?.also {
                // A visible more-actions dialog is also dismissed on every status change.
                if (it.isVisible) {
                    it.dismiss()
                }
            }
        }

    private val unreadNumberObserve = Observer<Boolean> {
        // INVISIBLE keeps the tip's layout space when there is no unread dot.
        binding.unreadNumberTip.visibility = if (it) VISIBLE else INVISIBLE
    }

    /**
     * 赠送幸运礼物
     */
    private fun sendGift() {
        // If getService returns null, the safe call skips the request and nothing is sent.
        RetrofitManager.getService(BaseApiService::class.java)?.sendGiftCreate(
            AVChatManager.remoteUid.toString(),
            luckyGiftId,
            0,
            1,
            AVChatManager.chatRoomId.toInt(),
            CreateInType.DATING.value,
            AVChatManager.remoteUid.toString()
        )?.run {
            // The result is only logged; the bar's views do not change on success or error.
            RetrofitManager.performRequest(this, object : NetSubscriber<Any>() {
                override fun onNextEvent(bean: Any) {
                    bean as BaseResponse<*>
                    LoggUtil.logDebug("video_chat sendGift success")
                }

                override fun onError(error: Throwable) {
                    super.onError(error)
                    LoggUtil.logDebug("video_chat sendGift error: ${error.message}")
                }
            }, true, lifecycleEvent = Lifecycle.Event.ON_DESTROY)
        }

    }

    private fun setLuckyGiftIcon(luckyStar: RoomDatingIn.LuckyStar) {
        // A zero is_show hides the whole lucky-gift layout and leaves the lucky-gift fields
        // holding any earlier values.
        if (luckyStar.is_show != 0) {
            luckyGiftId = luckyStar.gift_id
            luckyGiftIntro = luckyStar.intro
            luckyGiftIntroSmall = luckyStar.intro_small
            binding.luckyGiftLayout.visibility = VISIBLE
            binding.luckyGiftTag.visibility =
                if (TextUtils.equals("1", luckyStar.luck)) VISIBLE else GONE
            ImageLoader.displayImage(
                context,
                luckyStar.icon,
                binding.luckyGiftIcon,
                false
            )
        } else {
            binding.luckyGiftLayout.visibility = GONE
        }
    }
}
