/*
 * Shows the inflated in-call layout only while the shared call status is CHATTING, and hides it
 * otherwise. On attach it registers one observer tied to the call activity's lifecycle, and on
 * detach it removes that same observer instance.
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
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.OtherUtil

class AVChatChattingView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    init {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // ConstraintLayout itself.
        LayoutInflater.from(context).inflate(R.layout.layout_avchat_chatting, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebind the view to the current call activity so the observer follows its lifecycle
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        // The activity is resolved after the context swap above. If it is not an
        // AppCompatActivity, no observer is registered and the view keeps its current visibility.
        OtherUtil.findContextTargetActivity(context).let {
            if (it is AppCompatActivity) {
                AVChatManager.avChatStatusLiveData.observe(it, observer)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AVChatManager.avChatStatusLiveData.removeObserver(observer)
    }

    private val observer = Observer<AVChatManager.Status> {
        visibility = if (it == AVChatManager.Status.CHATTING) View.VISIBLE else View.GONE
    }
}
