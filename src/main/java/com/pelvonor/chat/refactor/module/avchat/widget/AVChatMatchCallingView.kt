/*
 * Shows the match-call screen while a call that came from matching is ringing; an observer of the
 * shared call status toggles the view's visibility and its matching animation. On attach, the view
 * rebinds to the call activity and registers that observer. For match calls it also fills in both
 * users' avatars and profile details, then plays a pop-in followed by an avatar slide. On detach,
 * it stops the animation and removes the same observer instance.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.LayoutAvchatCallingMatchBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil

class AVChatMatchCallingView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * Inflated with this view as parent, so the layout's views are added to it during
     * construction.
     */
    private val binding: LayoutAvchatCallingMatchBinding =
        LayoutAvchatCallingMatchBinding.inflate(LayoutInflater.from(context), this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebind the view to the current call activity so the observer follows its lifecycle
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        OtherUtil.findContextTargetActivity(context).let {
            if (it is AppCompatActivity) {
                AVChatManager.avChatStatusLiveData.observe(it, observer)
            }
        }
        // For match calls the details are filled in on every attach, whatever the current status;
        // visibility is left to the status observer.
        if (AVChatManager.callFrom == "match") {
            matchSuccessUI()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.matchCallAnim.stopAnimation()
        AVChatManager.avChatStatusLiveData.removeObserver(observer)
    }

    private val observer = Observer<AVChatManager.Status> {
        // Both conditions must hold; any other status or call source hides the view and stops the
        // animation.
        if (it == AVChatManager.Status.CALLING && AVChatManager.callFrom == "match") {
            visibility = View.VISIBLE
            binding.matchCallAnim.startAnimation()
        } else {
            visibility = View.GONE
            binding.matchCallAnim.stopAnimation()
        }
    }

    private fun matchSuccessUI() {
        ImageLoader.displayImage(
            context, PreferenceManager.getInstance().userAvatar, binding.myAvatar, 168, 168
        )
        ImageLoader.displayImage(
            context, AVChatManager.callingUserInfo?.avatar ?: "", binding.taAvatar, 168, 168
        )
        binding.matchNickname.text = AVChatManager.callingUserInfo?.nickname ?: ""
        // Age falls back to "18" when the calling user info or its age is missing; the other
        // fields fall back to empty strings.
        binding.userGender.setGenderAge(
            AVChatManager.callingUserInfo?.gender ?: "",
            AVChatManager.callingUserInfo?.age ?: "18",
            1
        )
        binding.userCountry.text =
            OtherUtil.getCountryFlagEmoji(AVChatManager.callingUserInfo?.country ?: "")
        // The view starts transparent at zero scale and grows to full size over 400 ms. That
        // equals the slide's start delay, so the avatars begin moving as the pop-in ends.
        alpha = 0F
        scaleX = 0F
        scaleY = 0F
        visibility = View.VISIBLE
        animate().alpha(1F).scaleX(1F).scaleY(1F).setDuration(400)
            .setInterpolator(DecelerateInterpolator()).start()
        matchAvatarAnim()
        binding.matchedHint.setText(R.string.dating_running)
    }

    // Slides both avatars toward the center of the screen
    private fun matchAvatarAnim() {
        // The offset is half the screen width minus 106dp. On a 1080 px wide screen where dp2px
        // gives 318 px for 106dp, that is 540 - 318 = 222 px, moving my avatar right and the other
        // avatar left.
        val offsetX = (resources.displayMetrics.widthPixels / 2F) -
                ScreenUtil.dp2px(100) - ScreenUtil.dp2px(16) + ScreenUtil.dp2px(10)
        binding.myAvatarLayout.animate().translationX(offsetX)
            .setDuration(650)
            .setInterpolator(DecelerateInterpolator())
            .setStartDelay(400)
            .start()
        binding.taAvatarLayout.animate().translationX(-offsetX)
            .setDuration(650)
            .setInterpolator(DecelerateInterpolator())
            .setStartDelay(400)
            .start()
    }
}
