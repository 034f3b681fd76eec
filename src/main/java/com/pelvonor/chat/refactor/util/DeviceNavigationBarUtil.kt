package com.pelvonor.chat.refactor.util

import android.app.Activity
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

object DeviceNavigationBarUtil {

    /**
     * A device without a hardware menu or back key shows an on-screen navigation bar.
     */
    fun checkDeviceHasNavigationBar(activity: Activity): Boolean =
        !ViewConfiguration.get(activity).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)

    /**
     * Hides the bar until the user swipes it back in.
     */
    @Suppress("DEPRECATION")
    fun hideDeviceNavigationBar(activity: Activity) {
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
