/*
 * Keeps an in-memory record of the app's live activities and whether any of them is visible, fed
 * by lifecycle callbacks that init registers on the application. Created activities are appended
 * and destroyed ones removed, so the list runs oldest to newest. A started count decides
 * foreground and background, and each flip is logged and pushed to the registered callbacks.
 * Resume and pause track which activity is showing.
 */
package com.pelvonor.chat.refactor.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelvonor.chat.refactor.net.uploadlog.EaseLogHelper

/**
 * Every created activity, oldest first, and whether the app is in the background. Filled by
 * ActivityListInit1, which init registers on the application.
 */
object ActivityList {

    /**
     * Holds each activity from creation until it is destroyed, so it also includes activities that
     * are stopped or finishing but not yet destroyed.
     */
    private val activities = ArrayList<Activity>()

    /**
     * True until the first activity starts, so that start reports the app coming to the
     * foreground.
     */
    @JvmField
    var appIsBackground = true
    @JvmField
    var currentShowingActivity: Activity? = null
    /**
     * Counts the activities between onStart and onStop; zero means nothing is visible.
     */
    var startedActivityCount = 0
    /**
     * These sets ignore a second registration of the same function object. The callbacks get true
     * when the app goes to the background and false when it comes back.
     */
    val appBackgroundStatusChangedCallbacks = HashSet<(Boolean) -> Unit>()
    val activityPauseCallbacks = HashSet<(Activity) -> Unit>()
    val activityDestroyCallbacks = HashSet<(Activity) -> Unit>()

    val isBackground: Boolean get() = appIsBackground

    /** The newest activity still alive, or null. */
    val topActivity: Activity? @JvmName("topActivityValue") get() = getTopActivity()

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityListInit1())
    }

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun isEmpty() = activities.isEmpty()

    fun appIsBackground() = appIsBackground

    /**
     * This is the last activity created, which need not be the one showing.
     */
    fun getTopActivity(): Activity? = activities.lastOrNull()

    fun getCurrentShowingActivity(): Activity? = currentShowingActivity

    /**
     * The activities whose class has this simple or full name, oldest first.
     */
    fun findActivity(name: String): List<Activity> =
        activities.filter { it.javaClass.simpleName == name || it.javaClass.name == name }

    fun finishActivity(name: String) {
        findActivity(name).forEach { it.finish() }
    }

    fun finishAllActivities() {
        // Loops over a copy, so removals from activities while the loop runs do not disturb it.
        ArrayList(activities).forEach { it.finish() }
    }

    /**
     * Finishes every activity that is not an instance of cls.
     */
    fun finishAllActivitiesWithOut(cls: Class<*>) {
        ArrayList(activities).forEach { if (!cls.isInstance(it)) it.finish() }
    }

    fun registerAppBackgroundStatusChangedCallback(callback: (Boolean) -> Unit) {
        appBackgroundStatusChangedCallbacks.add(callback)
    }

    fun unRegisterAppBackgroundStatusChangedCallback(callback: (Boolean) -> Unit) {
        appBackgroundStatusChangedCallbacks.remove(callback)
    }

    /**
     * Only AppCompatActivity pauses reach the callback.
     */
    fun registerActivityPauseCallback(callback: (AppCompatActivity) -> Unit) {
        // Wraps callback in a new function, so every call adds a separate entry.
        activityPauseCallbacks.add { if (it is AppCompatActivity) callback(it) }
    }
}

/**
 * 为ActivityList提供数据的Application.ActivityLifecycleCallbacks
 */
class ActivityListInit1 internal constructor() : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityList.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Destroy callbacks run while the activity is still in the list.
        ActivityList.activityDestroyCallbacks.forEach { it(activity) }
        ActivityList.remove(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityList.currentShowingActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        ++ActivityList.startedActivityCount
        // Only the first start after going to the background reports a change; later starts just
        // raise the count.
        if (ActivityList.appIsBackground) {
            ActivityList.appIsBackground = false
            EaseLogHelper.writerLog("切换到前台")
            ActivityList.appBackgroundStatusChangedCallbacks.forEach { it(ActivityList.appIsBackground) }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        --ActivityList.startedActivityCount
        // When switching from A to B, B starts before A stops, so the count goes 1, 2, 1 and never
        // reaches 0; only the stop of the last visible activity flips the app to the background.
        if (ActivityList.startedActivityCount == 0) {
            if (!ActivityList.appIsBackground) {
                ActivityList.appIsBackground = true
                EaseLogHelper.writerLog("切换到后台")
                ActivityList.appBackgroundStatusChangedCallbacks.forEach { it(ActivityList.appIsBackground) }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears the record only if this activity is still the one recorded.
        if (activity == ActivityList.currentShowingActivity) {
            ActivityList.currentShowingActivity = null
        }
        ActivityList.activityPauseCallbacks.forEach { it(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
