package com.pelvonor.chat.refactor.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.pelvonor.chat.refactor.net.uploadlog.EaseLogHelper

/**
 * 为ActivityList提供数据的Application.ActivityLifecycleCallbacks
 */
class ActivityListInit1 internal constructor() : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityList.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Callbacks run before removal, so the activity is still in the list while they run.
        ActivityList.activityDestroyCallbacks.forEach { it(activity) }
        ActivityList.remove(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityList.currentShowingActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        // Counts start/stop pairs. Only the first start after the count reached zero reports
        // foreground.
        ++ActivityList.startedActivityCount
        if (ActivityList.appIsBackground) {
            ActivityList.appIsBackground = false
            EaseLogHelper.writerLog("切换到前台")
            ActivityList.appBackgroundStatusChangedCallbacks.forEach { it(ActivityList.appIsBackground) }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        --ActivityList.startedActivityCount
        // Only the last stop reports background. A recreate that stops the old instance before
        // starting the new one reports background and then foreground.
        if (ActivityList.startedActivityCount == 0) {
            if (!ActivityList.appIsBackground) {
                ActivityList.appIsBackground = true
                EaseLogHelper.writerLog("切换到后台")
                ActivityList.appBackgroundStatusChangedCallbacks.forEach { it(ActivityList.appIsBackground) }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only when the paused activity is the current one, so an activity already marked
        // as resumed is not erased.
        if (activity == ActivityList.currentShowingActivity) {
            ActivityList.currentShowingActivity = null
        }
        ActivityList.activityPauseCallbacks.forEach { it(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
