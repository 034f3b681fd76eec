/*
 * Shows the call timer and price overlay only while the chat status from AVChatManager is
 * CHATTING, and pops a pulsing recharge tip when the no-coin LiveData emits a non-empty message
 * while the overlay is shown. On attach it passes itself and the current call activity to
 * OtherUtil.replaceViewContext, then registers both observers against an activity lifecycle and
 * wires the tip's close button. On detach it hides itself, removes both observers and stops the
 * tip. The recharge icon asks the bridge listener to open the recharge dialog for the current call
 * activity, and it is hidden when the stored user gender is 2.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutAvchatTimePriceBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.OtherUtil

class TimeAndPriceView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    private val binding = LayoutAvchatTimePriceBinding.inflate(LayoutInflater.from(mContext), this, true)

    /**
     * While the overlay is hidden, a no-coin message is not shown, and any tip already on screen
     * is stopped and hidden.
     */
    private val noCoinObserver = Observer<String> {
        if (visibility == VISIBLE) {
            showNoCoinNotice(it)
        } else {
            with(binding) {
                myRechargeTips.clearAnimation()
                myRechargeTips.visibility = GONE
            }
        }
    }

    /**
     * Any status other than CHATTING uses GONE, so the overlay gives up its layout space between
     * calls.
     */
    private val chatStatusObserve = Observer<AVChatManager.Status> {
        if (it == AVChatManager.Status.CHATTING) {
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
    }

    /**
     * Does nothing when there is no current call activity or no bridge listener.
     */
    private val onRechargeClick: (View) -> Unit = {
        AVChatManager.currentActivityInstance?.let { RefactorLibrary.iBridgeListener?.showRechargeDialog(it) }
    }

    init {
        with(binding) {
            ivRecharge.onClick(onRechargeClick)
            // A gender value of 2 hides the recharge entry; every other value, including unset
            // defaults, shows it.
            ivRecharge.visibility =
                if (PreferenceManager.getInstance().userGender == 2) GONE else VISIBLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs before the casts below because both of them read context.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (context as? AppCompatActivity)?.let {
            // Registered only when context is itself an AppCompatActivity; otherwise no-coin
            // messages never reach this view.
            AVChatManager.noCoinLiveData.observe(it, noCoinObserver)
        }
        (OtherUtil.findContextTargetActivity(context) as? AppCompatActivity)?.let {
            AVChatManager.avChatStatusLiveData.observe(it, chatStatusObserve)
        }
        with(binding) {
            remoteRechargeClose.onClick {
                myRechargeTips.clearAnimation()
                myRechargeTips.visibility = GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Starts hidden again so a later attach shows the overlay only when the status observer
        // reports CHATTING.
        visibility = GONE
        // Removed explicitly because the owning activity can outlive this view, and a stale
        // observer would keep changing a detached view.
        AVChatManager.noCoinLiveData.removeObserver(noCoinObserver)
        AVChatManager.avChatStatusLiveData.removeObserver(chatStatusObserve)
        with(binding) {
            myRechargeTips.clearAnimation()
            myRechargeTips.visibility = GONE
        }
    }

    private fun showNoCoinNotice(tips: String) {
        with(binding) {
            // An empty message is ignored, and a tip already visible keeps its text and animation,
            // so repeated emissions do not restart the pulse.
            if (tips.isNotEmpty() && myRechargeTips.visibility != VISIBLE) {
                myRechargeTips.visibility = VISIBLE
                hintContent.text = tips
                myRechargeTips.clearAnimation()
                myRechargeTips.startAnimation(
                    AnimationUtils.loadAnimation(
                        context, R.anim.anim_heart_beat_small))
            }
        }
    }
}
