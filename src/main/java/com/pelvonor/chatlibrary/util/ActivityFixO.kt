package com.pelvonor.chatlibrary.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build

/**
 * Android 8.0 throws when a translucent activity asks for a fixed orientation. There the request is
 * cleared before onCreate, so the activity follows the one below it.
 */
object ActivityFixO {
    fun hookOrientation(activity: Activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) return
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            (field.get(activity) as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: ReflectiveOperationException) {
            e.printStackTrace()
        }
    }
}
