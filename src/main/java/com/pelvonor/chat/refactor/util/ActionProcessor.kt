package com.pelvonor.chat.refactor.util

import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList

/**
 * Runs an action link handed over by the server (e.g. a clickable text's android_action) through
 * the app's router, from the top activity when there is one.
 */
object ActionProcessor {
    fun processor(action: String?) {
        if (action.isNullOrEmpty()) return
        RefactorLibrary.iBridgeListener?.routeUrl(ActivityList.getTopActivity() ?: RefactorLibrary.application, action)
    }
}
