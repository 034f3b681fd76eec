/*
 * Shows an HH:MM:SS call timer only while AVChatManager.avChatStatusLiveData reports CHATTING. On
 * attach it swaps in the current chat activity as context and observes the status with that
 * activity as owner. It also applies a bold digital typeface. Each CHATTING emission restarts the
 * count from zero, and any other status, including null, stops the timer and hides the view. The
 * observer is removed on detach.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Chronometer
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.databinding.LayoutAvchatChatChronometerBinding
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.OtherUtil

class ChronometerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val mBinding: LayoutAvchatChatChronometerBinding =
        LayoutAvchatChatChronometerBinding.inflate(LayoutInflater.from(context), this)

    private val chatStatusObserve = Observer<AVChatManager.Status?> {
        if (it == AVChatManager.Status.CHATTING) {
            startChronometer()
            visibility = View.VISIBLE
        } else {
            mBinding.chronometer.stop()
            // INVISIBLE keeps the timer's layout space, so surrounding views do not shift when the
            // call ends.
            visibility = INVISIBLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (OtherUtil.findContextTargetActivity(context) as? AppCompatActivity)?.let {
            AVChatManager.avChatStatusLiveData.observe(it, chatStatusObserve)
        }

        mBinding.chronometer.typeface = FontsUtil.getDDINExpBold()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) {
            return
        }
        AVChatManager.avChatStatusLiveData.removeObserver(chatStatusObserve)
    }

    /**
     * Resetting base to now on every call means a repeated CHATTING emission restarts the timer at
     * 00:00:00.
     */
    private fun startChronometer() {
        mBinding.chronometer.onChronometerTickListener =
            Chronometer.OnChronometerTickListener {
                // The tick listener replaces Chronometer's default text with zero-padded hours,
                // minutes and seconds. For example, 3,723,000 ms gives h=1, m=123,000/60,000=2 and
                // s=3,000/1000=3, shown as "01:02:03".
                var cStr: String
                val time = SystemClock.elapsedRealtime() - it.base
                val h = (time / (1000 * 60 * 60)).toInt()
                val m = (time - h * 1000 * 60 * 60).toInt() / (1000 * 60)
                val s = (time - h * 1000 * 60 * 60 - m * 1000 * 60).toInt() / 1000
                cStr =
                    (if (h < 10) ("0$h") else h.toString()) + ":" + (if (m < 10) ("0$m") else m.toString()) + ":" + (if (s < 10) ("0$s") else s.toString())
                mBinding.chronometer.text = cStr
            }
        mBinding.chronometer.base = SystemClock.elapsedRealtime()
        mBinding.chronometer.start()
    }
}
