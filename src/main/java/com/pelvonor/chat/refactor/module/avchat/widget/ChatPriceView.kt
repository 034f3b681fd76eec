/*
 * Shows the per-minute call price with an icon, driven by AVChatManager.chatInLiveData. The view
 * inflates its binding into itself, then on attach swaps its context for
 * AVChatManager.currentActivityInstance, finds the hosting AppCompatActivity and observes the live
 * data with that activity as lifecycle owner. It removes the observer on detach. Each emission
 * first writes the HTML price text and then picks the icon from maiType. The "free" case
 * overwrites the text, so the two steps must run in that order.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.LayoutAvchatChatPriceBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.ChatInModel
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.resToDrawable

class ChatPriceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val mBinding: LayoutAvchatChatPriceBinding =
        LayoutAvchatChatPriceBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null models and null fields leave the current text and icon as they are, so a partial update
     * keeps the previous values.
     */
    private val chatInObserver = Observer<ChatInModel?> { model ->
        var perMinutePriceDrawableResId = 0
        model?.run {
            videoChatJiJiaText?.let {
                mBinding.tvPerMinutePrice.text = HtmlCompat.fromHtml(
                    buildString {
                        append("<font style='font-size: 14px'>")
                        append("<font color='#ffffff'>")
                        // The sign before the price depends only on the stored user gender, which
                        // is compared against the value 2.
                        append(if (PreferenceManager.getInstance().userGender == 2) "+" else "-")
                        append(" </font>")
                        append(it)
                    },
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }

        }

        // This block runs after the text block so the "free" branch can replace whatever price
        // text was set above.
        model?.run {
            maiType?.let {
                when (it) {
                    "points" -> {
                        perMinutePriceDrawableResId = R.drawable.icon_integral_small
                    }
                    "free" -> {
                        perMinutePriceDrawableResId = R.drawable.icon_call_card_white
                        mBinding.tvPerMinutePrice.text = "-1"
                    }
                    "gold" -> {
                        perMinutePriceDrawableResId = R.drawable.icon_coin
                    }
                    "sys_money" -> {
                        perMinutePriceDrawableResId = R.drawable.icon_ppbi_do_task
                    }
                }

                // An unmatched maiType leaves the id at 0, and the existing icon is kept rather
                // than cleared.
                if (perMinutePriceDrawableResId != 0) {
                    mBinding.tvPerMinutePrice.setCompoundDrawablesWithIntrinsicBounds(
                        perMinutePriceDrawableResId.resToDrawable(), null, null, null
                    )
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
        // The context is replaced before the activity lookup so that lookup resolves against the
        // current chat activity.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (OtherUtil.findContextTargetActivity(context) as? AppCompatActivity)?.let {
            AVChatManager.chatInLiveData.observe(it, chatInObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) {
            return
        }
        // The observer is removed by hand even though it was bound to a lifecycle, because the
        // view can detach while the activity is still alive.
        AVChatManager.chatInLiveData.removeObserver(chatInObserver)
    }
}
