/*
 * Forwards the user id, as text, to the bridge listener's home-page call.
 */
package com.pelvonor.chat.refactor.pub

import android.app.Activity
import com.pelvonor.chat.refactor.RefactorLibrary

/**
 * Opens a user's profile page.
 */
object UserCenter {
    fun to(activity: Activity, uid: Int) {
        // Does nothing while no bridge listener is set.
        RefactorLibrary.iBridgeListener?.showUserHomePage(activity, uid.toString(), null, null)
    }
}
