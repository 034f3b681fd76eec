/*
 * Sends analytics events to Firebase and also writes each one to the debug log. Until init has
 * stored the instance, events are logged locally but not sent.
 */
package com.pelvonor.chat.refactor.util

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.pelvonor.chat.refactor.RefactorLibrary

object FirebaseHandleUtils {
    private const val TAG = "FirebaseHandleUtils"

    private var firebaseAnalytics: FirebaseAnalytics? = null
    fun init() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(RefactorLibrary.application)
    }

    fun addEvent(key: String, value: Bundle? = null) {
        Log.d(TAG, "$key  ${value ?: ""}")
        firebaseAnalytics?.logEvent(key, value)
    }

    /**
     * @param eventKey   事件类型 key
     * @param bundleKey  事件内容 key
     * @param bundleValue 事件内容 content
     */
    fun addBuildEvent(eventKey: String, bundleKey: String, bundleValue: String) {
        // Wraps one string pair in a Bundle, e.g. ("screen", "home") becomes a bundle with that
        // single key.
        val bundle = Bundle().apply {
            putString(bundleKey, bundleValue)
        }
        addEvent(eventKey, bundle)
    }

    fun addEvent(key: String) {
        addEvent(key, null)
    }
}
