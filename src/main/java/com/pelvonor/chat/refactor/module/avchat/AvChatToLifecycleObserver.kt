package com.pelvonor.chat.refactor.module.avchat

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.pelvonor.chat.refactor.net.msgservice.IncomingTelegramHandler

/**
 * Watches the activity an incoming-call card was shown over: when that activity is destroyed the
 * card is dismissed, so its window does not outlive the activity.
 */
class AvChatToLifecycleObserver(private val activity: AppCompatActivity) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            activity.lifecycle.removeObserver(this)
            IncomingTelegramHandler.cancelAvChatToPopupWindow()
        }
    }
}
