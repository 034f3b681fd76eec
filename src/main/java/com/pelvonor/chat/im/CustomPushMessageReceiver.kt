/*
 * Handles push notifications: an arrival is logged and then passed to the superclass, while a
 * click opens SplashActivity with the message's targetId.
 */
package com.pelvonor.chat.im

import android.content.Context
import android.content.Intent
import com.pelvonor.chat.modules.SplashActivity
import com.pelvonor.chat.refactor.net.uploadlog.CrashReportHelper
import com.pelvonor.chat.refactor.net.uploadlog.EaseLogHelper
import io.rong.push.PushType
import io.rong.push.notification.PushMessageReceiver
import io.rong.push.notification.PushNotificationMessage

class CustomPushMessageReceiver: PushMessageReceiver(){

    override fun onNotificationMessageArrived(
        context: Context?,
        pushType: PushType?,
        notificationMessage: PushNotificationMessage?
    ): Boolean {
        EaseLogHelper.writerLog("收到")
        return super.onNotificationMessageArrived(context, pushType, notificationMessage)
    }

    override fun onNotificationMessageClicked(
        context: Context?,
        pushType: PushType?,
        notificationMessage: PushNotificationMessage?
    ): Boolean {
        if (context != null) {
            try {

                val intent = Intent(context, SplashActivity::class.java)
                // The context need not be an Activity, and starting an activity from such a
                // context requires FLAG_ACTIVITY_NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The extra is null when notificationMessage is null.
                intent.putExtra("identify", notificationMessage?.targetId)
                context.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
                CrashReportHelper.report(e, CrashReportHelper.CrashLevel.ERROR)
            }
        }
      // True is returned even when context is null or the launch threw.
      return true
    }
}
