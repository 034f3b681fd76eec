/*
 * Shows the voice-call time and price bar only while the call status is CHATTING. It follows the
 * same attach and detach pattern as the video overlay. It hides with INVISIBLE rather than GONE,
 * and it has no recharge tip.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.databinding.LayoutAvchatTimePriceVoiceBinding
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.OtherUtil

class TimeAndPriceViewAudio @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    private val binding = LayoutAvchatTimePriceVoiceBinding.inflate(LayoutInflater.from(mContext), this, true)

    private val statusObserver = Observer<AVChatManager.Status> {
        // INVISIBLE keeps the bar's layout space, so surrounding views do not shift when a call
        // starts or ends.
        visibility = if (it == AVChatManager.Status.CHATTING) VISIBLE else INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (context as? AppCompatActivity)?.let {
            AVChatManager.avChatStatusLiveData.observe(it, statusObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The observer must be removed here because the activity that owns it may outlive this
        // view.
        AVChatManager.avChatStatusLiveData.removeObserver(statusObserver)
    }
}
