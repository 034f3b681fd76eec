/*
 * Shows the video chat's waiting-for-connection panel only while the shared AVChatManager status
 * is SPEED_DATING, and hides it otherwise. On attach it passes itself and
 * AVChatManager.currentActivityInstance to OtherUtil.replaceViewContext, then finds the activity
 * and observes the status and unread-dot LiveData with that activity as lifecycle owner. It also
 * sets the translated text, press effects and click handlers, and on detach it undoes these and
 * clears the shared private-letter fragment. The "kan ta" video toggle lives in
 * PreferenceManager2, is copied into avChatKanTaLiveData and picks the icon. The private-letter
 * button adds, shows or hides one shared fragment.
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
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutAvchatWaitingBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager2
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.TranslateResource

/**
 * @Description 等待连接布局
 */
class AVChatWaitingView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    private val binding: LayoutAvchatWaitingBinding =
        LayoutAvchatWaitingBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Every status change sets visibility; on entering SPEED_DATING it also republishes the stored
     * toggle into avChatKanTaLiveData and refreshes the icon, so the LiveData and the preference
     * agree.
     */
    private val observer = Observer<AVChatManager.Status> {
        visibility = if (it == AVChatManager.Status.SPEED_DATING) VISIBLE else GONE
        if (it == AVChatManager.Status.SPEED_DATING) {
            AVChatManager.avChatKanTaLiveData.value = PreferenceManager2.getInstance().avChatKanTa
            showDatingWaitOpenVideo(PreferenceManager2.getInstance().avChatKanTa)
        }
    }

    private val unreadNumberObserve = Observer<Boolean> {
        // INVISIBLE instead of GONE keeps the dot's layout space, so nearby views do not shift as
        // the unread state changes.
        binding.vRedDot.visibility = if (it) View.VISIBLE else View.INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        val context = OtherUtil.findContextTargetActivity(context)
        // Observers are registered only when the context resolves to an AppCompatActivity;
        // otherwise this view follows neither status nor unread state.
        if (context is AppCompatActivity) {
            AVChatManager.avChatStatusLiveData.observe(context, observer)
            AVChatManager.unreadDotLiveData.observe(context, unreadNumberObserve)
        }
        binding.tvWaitCall.text = TranslateResource.getStringResources(R.string.waiting_for_connect)
        PressEffectUtil.addPressEffect(
            binding.btnPrivateChat, binding.ivShowDatingWaitOpenVideo, binding.btnBeautyWaitCall
        )
        initClick()
    }

    private fun initClick() {
        onClick(binding.btnPrivateChat) {
            clickPrivateLetter()
        }
        onClick(binding.btnBeautyWaitCall) {
            if (AVChatManager.magiskStateIsOpen) return@onClick
            AVChatManager.beautySettingsDialog?.show()
        }
        onClick(binding.ivShowDatingWaitOpenVideo) {
            clickShowDatingWaitOpenVideo()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PressEffectUtil.removePressEffect(
            binding.btnPrivateChat, binding.ivShowDatingWaitOpenVideo, binding.btnBeautyWaitCall
        )
        // Removed explicitly because the view can detach while the owning activity is still alive,
        // and the observers would otherwise keep acting on a detached view.
        AVChatManager.avChatStatusLiveData.removeObserver(observer)
        AVChatManager.unreadDotLiveData.removeObserver(unreadNumberObserve)
        // With the shared reference cleared, the next private-letter click asks the bridge
        // listener for a fragment again.
        AVChatManager.privateLetterFragment = null
    }

    /**
     * 点击查看他人视频
     */
    private fun clickShowDatingWaitOpenVideo() {
        // Flips the stored value, e.g. false becomes true, and writes it to both the LiveData and
        // the preference before the icon is redrawn.
        val state = !PreferenceManager2.getInstance().avChatKanTa
        AVChatManager.avChatKanTaLiveData.value = state
        PreferenceManager2.getInstance().avChatKanTa = state
        showDatingWaitOpenVideo(state)
    }

    private fun showDatingWaitOpenVideo(isKanTa: Boolean) {
        if (isKanTa) {
            binding.ivShowDatingWaitOpenVideo.setImageResource(R.drawable.yh_mr_gbsp)
        } else {
            binding.ivShowDatingWaitOpenVideo.setImageResource(R.drawable.yh_mr_kqsp)
        }
    }


    private fun clickPrivateLetter() {
        // Requires RefactorLibrary.iBridgeListener to supply a fragment, because the branches
        // below dereference it with !!.
        if (AVChatManager.privateLetterFragment == null) {
            AVChatManager.privateLetterFragment = RefactorLibrary.iBridgeListener?.privateLetterFragment
        }
        // The fragment is only added, shown or hidden inside an AVChatNewActivity; from any other
        // activity the click only caches the fragment.
        val activity = OtherUtil.findContextTargetActivity(context) as? AVChatNewActivity
        activity?.let {
            val transaction = it.supportFragmentManager.beginTransaction()

            // Repeated taps cycle: not added goes to add, added and visible goes to hide, added
            // and hidden goes to show; commitNow applies each change at once, so the next tap
            // reads the updated isAdded and isVisible.
            if (AVChatManager.privateLetterFragment!!.isAdded) {
                if (AVChatManager.privateLetterFragment!!.isVisible) {
                    transaction.hide(AVChatManager.privateLetterFragment!!).commitNowAllowingStateLoss()
                } else {
                    transaction.show(AVChatManager.privateLetterFragment!!)
                        .commitNowAllowingStateLoss()
                }
            } else {
                transaction.add(
                    R.id.avChatFragmentContainer,
                    AVChatManager.privateLetterFragment!!,
                    "privateLetterFragment"
                ).commitNowAllowingStateLoss()
            }
        }
    }
}
