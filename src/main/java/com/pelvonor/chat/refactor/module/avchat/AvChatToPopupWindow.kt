package com.pelvonor.chat.refactor.module.avchat

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.PageMappingManager
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.PopupAvChatToBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.MqttChatToModel
import com.pelvonor.chat.refactor.model.PopVideoChat
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.util.resToDrawable
import org.json.JSONObject

/**
 * Incoming call card shown at the top of the current page, fed either by an MQTT chat-to message
 * (show) or a system popup (showAsSystem); only one source is set at a time.
 */
class AvChatToPopupWindow {

    private lateinit var binding: PopupAvChatToBinding
    private lateinit var popupWindow: PopupWindow
    private var mqttChatTo: MqttChatToModel? = null
    private var popData: PopVideoChat? = null
    private var backCallback: OnBackPressedCallback? = null

    var onAcceptListener: (() -> Unit)? = null // 视频已经被接听
    var onRefuseListener: ((cancel:Boolean) -> Unit)? = null // 视频已被拒绝
    var isShowing = false

    companion object {
        const val FINISH_CHAT_POP = 1101
    }

    /**
     * Runs when the display time runs out or an "end_dating" message arrives: reports cancel type
     * "1", then closes and reports refusal with cancel = true.
     */
    private val handle = Handler(Looper.getMainLooper()) {
        if (it.what == FINISH_CHAT_POP) {
            popCancel("1")
            ToastUtils.showToast(R.string.be_canceled)
            dismiss()
            onRefuseListener?.invoke(true)
        }
        true
    }

    /**
     * Clearing popData keeps the timeout and popCancel logic from running for an MQTT call.
     */
    fun show(mqttChatTo: MqttChatToModel) {
        if (ActivityList.topActivity == null) return
        if (RefactorLibrary.iBridgeListener?.isInPerfectInfo() == true) return
        popData = null
        this.mqttChatTo = mqttChatTo
        initView(ActivityList.topActivity!!)
    }

    fun showAsSystem(popChat: PopVideoChat) {
        if (ActivityList.topActivity == null) return
        mqttChatTo = null
        popData = popChat
        // Without a user id nothing is registered or shown, though popData has already been
        // replaced.
        popChat.userData?.id ?: return
        MsgCenter.registerMsgReceiver(msgReceiver, "end_dating")
        initView(ActivityList.topActivity!!)
    }

    /**
     * Safe to call repeatedly: unregistering and stopping the ring happen every time, and dismiss
     * errors from the window are swallowed.
     */
    fun dismiss() {
        PageMappingManager.popKey = ""
        isShowing = false
        handle.removeMessages(FINISH_CHAT_POP)
        backCallback?.remove()
        backCallback = null
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
        ActivityList.unRegisterAppBackgroundStatusChangedCallback(appChangeListener)
        AVChatSoundPlayer.instance().stop()
        if (this::popupWindow.isInitialized) {
            try {
                popupWindow.dismiss()
            } catch (_: Exception) {
            }
        }
    }

    private fun initView(context: Context) {
        PageMappingManager.popKey = "chat_pop"
        handle.removeMessages(FINISH_CHAT_POP)
        ActivityList.registerAppBackgroundStatusChangedCallback(appChangeListener)
        if (context is AppCompatActivity) {
            // Back press refuses once, then the callback removes itself so later back presses
            // behave normally.
            backCallback?.remove()
            backCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    chatRefuse(false)
                    remove()
                }
            }
            context.onBackPressedDispatcher.addCallback(backCallback!!)
            context.lifecycle.addObserver(AvChatToLifecycleObserver(context))
        }
        binding = PopupAvChatToBinding.inflate(LayoutInflater.from(context))
        binding.btnOk.onClick {
            dismiss()
            // Drops a pending timeout so it can't send a cancel after the call was accepted.
            handle.removeMessages(FINISH_CHAT_POP)
            onAcceptListener?.invoke()
        }
        binding.tvBtnRefuse.onClick {
            chatRefuse(false)
        }

        binding.ivCancel.onClick {
            val otherId = mqttChatTo?.uid ?: popData?.userData?.id
            // Only an MQTT "voice" call gets the voice action code; system popups always log the
            // dating code.
            if(mqttChatTo?.data?.type == "voice"){
                 UploadActionUtils.addAction("home:voice_invite_close#$otherId","语音呼叫小卡片-关闭","click")
            }else{
                UploadActionUtils.addAction("dating:pop_card_close#$otherId","速配-弹出邀请小卡片-关闭","click")
            }
            chatRefuse(true)
        }

        if (popData?.userData != null && popData?.userData?.id != null) {//系统弹出
            val userData = popData?.userData
            // A missing id becomes 0; popCancel later sends this id and then resets it to 0.
            AVChatManager.beCalledId = userData?.id?.toInt() ?: 0
            binding.tvContent.text = userData?.nickname

            val url = userData?.avatar
            ImageLoader.displayImage(context, url, binding.sdvAvatar, 168, 168)

            // Cover falls back from datingCover to roomCover, and to the avatar if both are empty.
            val cover = if ((userData?.datingCover?.length ?: 0) > 0) userData!!.datingCover else userData?.roomCover

            if (cover?.isNotEmpty() == true) {
                ImageLoader.displayImage(context, cover, binding.sdvBg, false, 0, 0, "sharpen,160/bright,16/contrast,16/blur,r_50,s_24")
            } else {
                ImageLoader.displayImage(context, url, binding.sdvBg, false,0, 0,"sharpen,160/bright,16/contrast,16/blur,r_50,s_24")
            }

            val fullPrice = userData?.videoChatJiaText
            val halfPrice = userData?.videoChatJiText

            // Gender 2 sees the earn text plus the half price, others see the full price; a
            // non-empty videoChatJiJiaText, rendered as HTML, overrides both.
            if (PreferenceManager.getInstance().userGender == 2) {
                binding.tvVideoChatPrice.text = TranslateResource.getStringResources(R.string.text_earn) + halfPrice
            } else {
                binding.tvVideoChatPrice.text = fullPrice
            }

            if (!TextUtils.isEmpty(userData?.videoChatJiJiaText))
                binding.tvVideoChatPrice.text = Html.fromHtml(userData?.videoChatJiJiaText)
        }

        if (mqttChatTo != null) {
            val avatar = mqttChatTo?.avatar
            ImageLoader.displayImage(context, avatar, binding.sdvAvatar, 168, 168)
            mqttChatTo?.let { mqttChatTo ->

                val roomCover = mqttChatTo.data.roomCover
                if (roomCover.isNotEmpty()) {
                    ImageLoader.displayImage(context, roomCover, binding.sdvBg, false, 0, 0, "sharpen,160/bright,16/contrast,16/blur,r_50,s_24")
                } else {
                    ImageLoader.displayImage(context, avatar, binding.sdvBg,  false, 0, 0,"sharpen,160/bright,16/contrast,16/blur,r_50,s_24")
                }

                val fullPrice = mqttChatTo.data.videoChatJiaText
                val halfPrice = mqttChatTo.data.videoChatJiText

                if (PreferenceManager.getInstance().userGender == 2) {
                    binding.tvVideoChatPrice.text = TranslateResource.getStringResources(R.string.text_earn) + halfPrice
                } else {
                    binding.tvVideoChatPrice.text = fullPrice
                }

                if (!TextUtils.isEmpty(mqttChatTo.data.videoChatJiJiaText))
                    binding.tvVideoChatPrice.text = Html.fromHtml(mqttChatTo.data.videoChatJiJiaText)

                // An unknown maiType leaves the price text without an icon.
                if (mqttChatTo.data.maiType != null) {
                    showWhichIcon(mqttChatTo.data.maiType!!)
                }

                if (mqttChatTo.data.type == "video") {
                    binding.tvContent.text = TranslateResource.getStringResources(R.string.chat_to_video_chat, mqttChatTo.nickname)
                    binding.iconConnect.setImageResource(R.drawable.icon_jietong)
                } else {
                    binding.tvContent.text = TranslateResource.getStringResources(R.string.chat_to_audio_chat, mqttChatTo.nickname)
                    binding.iconConnect.setImageResource(R.drawable.icon_jietong_yy)
                }
            }
        }

        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_dialog_av_chat_to_avatar_bg)
        binding.ivAvatarBg.startAnimation(animation)

        binding.tvDot.post(dotRun)

        popupWindow = PopupWindow(binding.root, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT).apply {
            animationStyle = R.style.TopInAnim
        }
        popupWindow.isOutsideTouchable = false

        // The window is shown, and the ring played, only over a live activity whose decor view
        // already has a window token.
        ActivityList.currentShowingActivity?.let {
            if (!it.isFinishing && !it.isDestroyed) {
                if (it.window.decorView.windowToken != null) {
                    playRing()
                    popupWindow.showAtLocation(it.window.decorView, Gravity.TOP, 0, 0)
                }
            }
        }

        if (popData != null && popData?.popParam != null) {
            handle.removeMessages(FINISH_CHAT_POP)

            // displayTime is in seconds as a string, e.g. "15" closes the card after 15000 ms; "0"
            // or a missing value sets no timer, and a non-numeric value makes toInt throw.
            val popTime = popData?.popParam?.displayTime ?: "0"
            val popLong = popTime.toInt()
            if (popLong > 0) {
                handle.sendEmptyMessageDelayed(FINISH_CHAT_POP, popLong * 1000L)//关闭弹窗
            }
        }
        isShowing = true
    }

    private fun chatRefuse(isCancel: Boolean) {
        if (mqttChatTo != null) {
            Requester.post("coin/chat-refuse", "chat-refuse")
                .addParam("type", mqttChatTo?.data?.type)
                .addParam("to_uid", mqttChatTo?.uid)
                .addParam("coin_chat_id", AVChatManager.coinChatId)
                .addParam("action", "default")
                .start { }
        }

        // Only a system popup with popParam reports cancel type "2"; the MQTT path sends
        // chat-refuse instead.
        if (popData != null && popData?.popParam != null) {
            handle.removeMessages(FINISH_CHAT_POP)
            popCancel("2")
        }
        dismiss()
        onRefuseListener?.invoke(isCancel)
    }


    /**
     * 关闭弹窗
     */
    private fun popCancel(type: String) {
        // Reads the id before clearing it so the request still targets the called user.
        val calledId = AVChatManager.beCalledId
        AVChatManager.beCalledId = 0
        Requester.post("coin/pop-chat-cancel", "pop_cancel")
            .addParam("type", type)
            .addParam("to_uid", calledId)
            .start()
    }

    private fun showWhichIcon(iconType: String) {

        var drawRes = 0

        when (iconType) {
            "points" -> {
                drawRes = R.drawable.icon_integral_small
            }
            "gold" -> {
                drawRes = R.drawable.icon_coin
            }
            "sys_money" -> {
                drawRes = R.drawable.icon_ppbi_do_task
            }
        }

        if (drawRes != 0) {

            binding.tvVideoChatPrice.setCompoundDrawablesWithIntrinsicBounds(
                drawRes.resToDrawable(),
                null,
                null,
                null
            )
        }
    }

    /* 私有函数 */
    private fun playRing() {
        // The ring plays only while the app is in the background.
        if (ActivityList.appIsBackground()) {
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING)
        }
    }

    private val dots = arrayOf(".", "..", "...", "....", ".....", "......")
    private var index = 0
    /**
     * Cycles the six dot strings, one step per 200 ms (posted through postNextDot), wrapping back to "."
     * after "......".
     */
    private val dotRun = Runnable {
        if (index == dots.size) {
            index = 0
        }
        binding.tvDot.text = dots[index]
        index++
        binding.tvDot.post { postNextDot() }
    }

    private val appChangeListener: (isForegrand: Boolean) -> Unit = {
        if (!it) {
            // After a false callback, waits 400 ms and stops the ring only if the app has come
            // back to the foreground.
            handle.postDelayed({
                if (!ActivityList.appIsBackground()) {
                    AVChatSoundPlayer.instance().stop()
                }
            }, 400)
        }
    }

    private fun postNextDot() {
        binding.tvDot.postDelayed(dotRun, 200)
    }

    private val msgReceiver: (from: String, msgType: String, data: JSONObject) -> Boolean = { _, _, _ ->
        handle.removeMessages(FINISH_CHAT_POP)
        handle.sendEmptyMessage(FINISH_CHAT_POP)
        true
    }
}
