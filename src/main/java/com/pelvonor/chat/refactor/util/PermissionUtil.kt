/*
 * Checks runtime permissions, battery-optimization exemption and notification enablement, and when
 * one is missing starts RequestPermissionsActivity and hands its answer to a callback. Each
 * pending callback is stored in callbackMap under a generated key sent to the activity; the
 * receiver registered in init finds that key in the result broadcast, invokes the callback and
 * removes it. Two marker names route requests to the battery and notification checks instead of
 * the package manager. If the access is already in place, the callback runs at once, before the
 * request call returns.
 */
package com.pelvonor.chat.refactor.util

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.os.SystemClock
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.pub.RequestPermissionsActivity
import kotlin.random.Random

object PermissionUtil {

    /**
     * Stamped into each request and compared on every result, so broadcasts carrying another
     * process's pid are ignored.
     */
    private val pid = Process.myPid()
    private val context: Application = RefactorLibrary.application
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val notificationManager = NotificationManagerCompat.from(context)

    /**
     * An entry stays until a result with its key arrives; a request that never gets an answer
     * keeps its entry.
     */
    private val callbackMap = hashMapOf<String, (granted: Boolean) -> Unit>()
    /**
     * One-element arrays whose first element is the marker rp checks for.
     */
    private val ignoreBatteryOptimizationsPermission = arrayOf("ignoreBatteryOptimizations")
    private val enableNotificationsPermission = arrayOf("enableNotifications")

    /**
     * Registered once, on the application context, for the life of the process; on API 33 and
     * above it is marked not exported.
     */
    init {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val pid = intent.getIntExtra("pid", -1)
                if (pid == PermissionUtil.pid) {
                    val noticeStr = intent.getStringExtra("noticeStr") ?: ""
                    callbackMap[noticeStr]?.invoke(intent.getBooleanExtra("granted", false))
                    // Removal after the call makes each callback fire at most once; a repeated
                    // broadcast with the same key finds nothing.
                    callbackMap.remove(noticeStr)
                }
            }
        }
        val filter = IntentFilter("com.pelvonor.chat.action.requestPermissionsResult")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    /**
     * Stops at the first denied permission; with no permissions given it returns true.
     */
    fun hasPermissions(vararg permissions: String): Boolean {
        permissions.forEach { permission ->
            if (PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(context, permission)) return false
        }
        return true
    }

    fun isIgnoreBatteryOptimizations(): Boolean {
        // Below API 23 the check is not available, so the app is reported as exempt.
        return if (Build.VERSION.SDK_INT >= 23) {
            powerManager.isIgnoringBatteryOptimizations(context.packageName)
        } else {
            true
        }
    }

    fun isNotificationsEnabled(): Boolean {
        return notificationManager.areNotificationsEnabled()
    }

    fun requestPermissions(hint: String, permissions: Array<String>, callback: (Boolean) -> Unit) {
        rp(hint, permissions, callback)
    }

    fun requestPermissions(@StringRes hint: Int, permissions: Array<String>, callback: (Boolean) -> Unit) {
        rp(hint, permissions, callback)
    }

    fun requestIgnoreBatteryOptimizations(callback: (Boolean) -> Unit) {
        rp("", ignoreBatteryOptimizationsPermission, callback)
    }

    fun requestEnableNotifications(callback: (Boolean) -> Unit) {
        rp("", enableNotificationsPermission, callback)
    }

    private fun rp(hint: Any, permissions: Array<String>, callback: (Boolean) -> Unit) {
        // Only the first element selects the check: the battery marker checks the exemption, the
        // notification marker checks notifications, and anything else checks all entries as
        // permissions. An empty array counts as granted, so the callback gets true.
        if (permissions.isEmpty() || "ignoreBatteryOptimizations" != permissions[0]) {
            if (permissions.isEmpty() || "enableNotifications" != permissions[0]) {
                if (hasPermissions(*permissions)) {
                    callback.invoke(true)
                    return
                }
            } else {
                if (isNotificationsEnabled()) {
                    callback.invoke(true)
                    return
                }
            }
        } else {
            if (isIgnoreBatteryOptimizations()) {
                callback.invoke(true)
                return
            }
        }

        // pid, an underscore, elapsed milliseconds and a random 0 to 999 with no separator; pid
        // 4321, 90500 ms and 7 give "4321_905007".
        val key = "${pid}_${SystemClock.elapsedRealtime()}${Random.nextInt(1000)}"
        callbackMap[key] = callback
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application context.
        context.startActivity(
            Intent(context, RequestPermissionsActivity::class.java)
                .putExtra("noticeStr", key)
                .putExtra("pid", pid)
                .putExtra("permissions", permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .apply {
                    // A String hint goes under "hint" and an Int resource id under "hintResId";
                    // any other type adds neither. The battery and notification requests pass an
                    // empty String.
                    when(hint) {
                        is String -> putExtra("hint", hint)
                        is Int -> putExtra("hintResId", hint)
                    }
                }
        )
    }
}
