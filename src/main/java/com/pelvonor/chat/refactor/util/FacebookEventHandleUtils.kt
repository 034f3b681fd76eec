/*
 * Activates Facebook app-event tracking and logs named events; init must run first, since addEvent
 * does nothing while the logger is null.
 */
package com.pelvonor.chat.refactor.util

import com.facebook.appevents.AppEventsLogger
import com.pelvonor.chat.refactor.RefactorLibrary

object FacebookEventHandleUtils {
    private var appEventsLogger: AppEventsLogger? = null

    fun init() {
        AppEventsLogger.activateApp(RefactorLibrary.application)
        appEventsLogger = AppEventsLogger.newLogger(RefactorLibrary.application)
    }

    fun addEvent(name: String) {
        appEventsLogger?.logEvent(name)
    }

}
