/*
 * Displays a banner at the top of the current screen introducing another user from a pushed
 * MessagePopModel, with a greet button and a close button. show() fills the view from the payload,
 * registers a back-press callback on the top activity and opens the PopupWindow. An optional
 * countdown labels the button and closes the banner when it runs out. dismiss() is the common exit
 * for the timer, both buttons and back press; isDismissing makes it run once per showing, and
 * initView clears that flag for the next showing.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.PopupMaleAvChatDemandBinding
import com.pelvonor.chat.refactor.model.MessagePopModel
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.TranslateResource

class MaleAvChatDemandPopupWindow {

    private var isShowing: Boolean = false
    private var popupWindow: PopupWindow? = null
    /**
     * Set by dismiss and cleared only at the end of initView, so further dismiss calls from the
     * timer, buttons or back press do nothing.
     */
    private var isDismissing: Boolean = false
    private var userInfo: MessagePopModel.Data.SubData.UserData? = null
    private var binding: PopupMaleAvChatDemandBinding? = null
    private var timer: CountDownTimer? = null
    private var msgData: MessagePopModel? = null

    /**
     * Enabled from creation; while registered it takes the back press, closes the banner and
     * unregisters itself.
     */
    private val onBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dismiss()
            remove()
        }
    }

    fun isShowing(): Boolean {
        return isShowing
    }

    fun setShowing(isShowing: Boolean) {
        this.isShowing = isShowing
    }

    fun show(mqttData: MessagePopModel) {
        if (ActivityList.getTopActivity() == null) {
            return
        }
        msgData = mqttData
        initView(ActivityList.getTopActivity()!!)
    }

    fun dismiss() {
        if (isDismissing) return

        isDismissing = true
        isShowing = false

        timer?.cancel()
        popupWindow?.let { popup ->
            if (binding != null) {
                popup.dismiss()
            }
        }

        // 移除返回监听
        onBackCallback.remove()
    }

    private fun initView(context: Context) {
        if (context is AppCompatActivity) {
            context.onBackPressedDispatcher.addCallback(onBackCallback)
        }

        binding = PopupMaleAvChatDemandBinding.inflate(LayoutInflater.from(context))

        msgData?.let { data ->
            data.data?.data?.let { data1 ->
                userInfo = JSONUtil.fromJSON(data1.list, MessagePopModel.Data.SubData.UserData::class.java)
                binding?.tvContent?.text = TranslateResource.getStringResources(data1.text)
                binding?.tvName?.text = userInfo?.nickname
                binding?.userGender?.setGenderAge( userInfo?.gender ?: "1",(userInfo?.age ?: 18).toString(), 1)
                binding?.userCountry?.text = OtherUtil.getCountryFlagEmoji(userInfo?.countryNumber)

                val avatar = userInfo?.avatar ?: ""
                ImageLoader.displayImage(context, avatar, binding!!.sdvAvatar, 168, 168)

                val sendText = TranslateResource.getStringResources(data1.button)

                // With autoHidden in seconds, for example 5, the timer runs 5000 ms and ticks each
                // second, and the label shows whole seconds left, such as "(3s)" at 3500 ms; at
                // zero or below the label is plain and the banner stays until it is closed.
                if (data1.autoHidden > 0) {
                    timer = object : CountDownTimer(data1.autoHidden * 1000L, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            binding?.tvBtnCall?.text = "$sendText(${millisUntilFinished / 1000}s)"
                        }

                        override fun onFinish() {
                            dismiss()
                        }
                    }
                    timer?.start()
                } else {
                    binding?.tvBtnCall?.text = sendText
                }
            }
        }

        // 打招呼
        binding?.tvBtnCall?.onClick {
            // A greeting is sent only for payloads whose action is "pop" and only when user data
            // was parsed; otherwise the tap leaves the banner open.
            if (msgData?.data?.action == "pop") {
                userInfo?.let { user ->
                    RefactorLibrary.iBridgeListener?.sayHello(
                        user.uid,
                        user.nickname,
                        user.avatar,
                        msgData?.data?.data?.action?.popId ?: ""
                    )
                    dismiss()
                }
            }
        }

        // 取消
        binding?.ivCancel?.onClick {
            dismiss()
        }

        // 头像背景动画
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_dialog_av_chat_to_avatar_bg)
        binding?.ivAvatarBg?.startAnimation(animation)

        // 创建 PopupWindow
        popupWindow = PopupWindow(binding!!.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            animationStyle = R.style.TopInAnim
            isOutsideTouchable = false
        }

        // 显示在窗口顶部
        val currentActivity = ActivityList.getCurrentShowingActivity()
        // The popup is shown only on a live activity whose decor view already has a window token,
        // since showAtLocation needs an attached window; this activity may differ from the one
        // holding the back callback.
        if (currentActivity != null &&
            !currentActivity.isDestroyed &&
            !currentActivity.isFinishing &&
            currentActivity.window.decorView.windowToken != null) {
            popupWindow?.showAtLocation(currentActivity.window.decorView, Gravity.TOP, 0, 0)
        }

        // Flags are set after the popup is built, re-arming dismiss for this showing.
        isShowing = true
        isDismissing = false
    }
}
