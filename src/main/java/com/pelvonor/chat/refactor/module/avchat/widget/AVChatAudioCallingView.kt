/*
 * A call-screen widget that shows a "waiting for answer" hint and a hang-up button while an
 * outgoing call rings. After attaching, it observes the shared call-status LiveData for the host
 * activity's lifecycle and shows itself only during an outgoing call. On detaching, it drops that
 * observer and the button's press effect. The hang-up button either cancels the ringing call or
 * closes the screen, through the host activity.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutAvchatAudioCallingBinding
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils

class AVChatAudioCallingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as the parent adds the layout's views directly into this view.
     */
    private val binding: LayoutAvchatAudioCallingBinding =
        LayoutAvchatAudioCallingBinding.inflate(LayoutInflater.from(context), this)


    /**
     * Any other status, or any callFrom value other than "call", hides the view.
     */
    private val observer = Observer<AVChatManager.Status> {
        visibility =
            if (it == AVChatManager.Status.CALLING && AVChatManager.callFrom == "call") View.VISIBLE else GONE
    }
    init {
        binding.hangUp.onClick {
            // When isCalling() is true, the click is logged with the callee id and the call is
            // cancelled. Otherwise the callee id is cleared and the screen is closed.
            if (AVChatManager.isCalling()) {
                //主动呼叫
                //上报挂断按钮的点击事件
                UploadActionUtils.addAction("chat:voice_chat_waiting_off#"+ AVChatManager.beCalledId,"音视频-主动呼叫界面-挂断", "click")
                (OtherUtil.findContextTargetActivity(context) as? AVChatNewActivity)?.chatCancel()
            } else {
                //目标userId置为0
                AVChatManager.beCalledId = 0
                (OtherUtil.findContextTargetActivity(context) as? AVChatNewActivity)?.actionCloseClick()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PressEffectUtil.addPressEffect(binding.hangUp)
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (OtherUtil.findContextTargetActivity(context) as? AppCompatActivity)?.run {
            // LiveData sends its current status right away, so visibility is set as soon as the
            // view attaches.
            AVChatManager.avChatStatusLiveData.observe(this@run, observer)
            binding.avchatInvitedTv.setText(TranslateResource.getStringResources(R.string.avchat_iswaiting_recieve))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PressEffectUtil.removePressEffect(binding.hangUp)
        // Removing the observer here stops a later attach under a different activity from
        // registering the same observer with a second lifecycle owner.
        AVChatManager.avChatStatusLiveData.removeObserver(observer)
    }
}
