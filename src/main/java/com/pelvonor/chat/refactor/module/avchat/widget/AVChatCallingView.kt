/*
 * Shows the screen for an outgoing call while it rings, filled from AVChatManager's calling user
 * when the view is attached to a window. On attach it rebinds its context to the current call
 * activity and observes the call status there. It also starts the avatar background animation and
 * loads the cover, avatar, nickname, gender/age and country flag. Detaching stops the animation,
 * removes the press effect and drops the observer. Hang-up goes to AVChatNewActivity: it cancels
 * while calling, otherwise it clears beCalledId and closes.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutAvchatCallingBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.TranslateResource

class AVChatCallingView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attributeSet, defStyle) {

    private val binding = LayoutAvchatCallingBinding.inflate(LayoutInflater.from(context), this)
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PressEffectUtil.addPressEffect(binding.hangUp)
        // The context is swapped before findContextTargetActivity so the lookup resolves to
        // AVChatManager.currentActivityInstance. The observation then lives as long as that
        // activity; if it is not an AppCompatActivity, no observation is registered.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (OtherUtil.findContextTargetActivity(context) as? AppCompatActivity)?.let {
            AVChatManager.avChatStatusLiveData.observe(it, observer)
        }

        val animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_dialog_av_chat_to_avatar_bg)
        binding.remoteAvatarBg.startAnimation(animation)
        binding.avchatInvitedTv.text = TranslateResource.getStringResources(R.string.dating_running)

        // If the local user's gender is 2, the cover comes from the local preference; otherwise it
        // is the remote user's cover. Both use the same blur processing string.
        if (PreferenceManager.getInstance().userGender == 2)
        {
            ImageLoader.displayImage(context, PreferenceManager.getInstance().datingCover, binding.datingCover, false, 0, 0, "sharpen,160/bright,16/contrast,16/blur,r_50,s_24")
        }
        else
        {
            ImageLoader.displayImage(context, AVChatManager.callingUserInfo?.datingCover ?: "", binding.datingCover, false, 0, 0, "sharpen,160/bright,16/contrast,16/blur,r_50,s_24")
        }
        ImageLoader.displayImage(context, AVChatManager.callingUserInfo?.avatar ?: "", binding.remoteAvatar, 168, 168)
        binding.remoteNickname.text = AVChatManager.callingUserInfo?.nickname ?: ""
        // A missing age falls back to "18"; a missing gender or country falls back to an empty
        // string.
        binding.userGender.setGenderAge((AVChatManager.callingUserInfo?.gender ?: ""), (AVChatManager.callingUserInfo?.age ?: "18"), 1)
        binding.userCountry.text = OtherUtil.getCountryFlagEmoji(AVChatManager.callingUserInfo?.country ?: "")
    }

    init {
        binding.hangUp.onClick {
            // If the host activity is not an AVChatNewActivity, the safe cast yields null. The tap
            // then does nothing, apart from clearing beCalledId in the else branch.
            if (AVChatManager.isCalling()) {
                (OtherUtil.findContextTargetActivity(context) as? AVChatNewActivity)?.chatCancel()
            } else {
                AVChatManager.beCalledId = 0
                (OtherUtil.findContextTargetActivity(context) as? AVChatNewActivity)?.actionCloseClick()
            }
        }
    }

    // Visible only while an outgoing call is ringing
    private val observer = Observer<AVChatManager.Status> {
        // Both conditions must hold: status CALLING with callFrom other than "call" still hides
        // the view. This property is assigned after the init block, which is fine because it is
        // first used in onAttachedToWindow.
        isVisible = it == AVChatManager.Status.CALLING && AVChatManager.callFrom == "call"
    }

    /**
     * Mirrors onAttachedToWindow, so re-attaching registers the observer and animation again from
     * a clean state.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.remoteAvatarBg.clearAnimation()
        PressEffectUtil.removePressEffect(binding.hangUp)
        AVChatManager.avChatStatusLiveData.removeObserver(observer)
    }
}
