package com.pelvonor.chat.refactor.module.avchat

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.pelvonor.chat.refactor.net.msgservice.IncomingTelegramHandler

/**
 * Watches the activity an incoming-call card was shown over: when that activity is destroyed the
 * card is dismissed, so its window does not outlive the activity.
 */
class AvChatToLifecycleObserver(private val activity: AppCompatActivity) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        activity.lifecycle.removeObserver(this)
        IncomingTelegramHandler.cancelAvChatToPopupWindow()
    }
}
