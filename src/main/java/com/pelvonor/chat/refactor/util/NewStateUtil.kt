package com.pelvonor.chat.refactor.util

import android.os.Build
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.manager.PreferenceManager

/**
 * A snapshot of the app and device, written at the end of an uploaded log.
 */
object NewStateUtil {

    data class State(
        val time: Long,
        val uid: Int,
        val version: String,
        val channel: String,
        val device: String,
        val sdk: Int,
        val networkAvailable: Boolean
    )

    fun getState() = State(
        System.currentTimeMillis(),
        PreferenceManager.getInstance().userId,
        RefactorLibrary.getVersionName(),
        RefactorLibrary.getChannel(),
        Build.MANUFACTURER + " " + Build.MODEL,
        Build.VERSION.SDK_INT,
        ConnectivityUtil.isAvailable()
    )
}
