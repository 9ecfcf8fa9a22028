/*
 * Answers true only when `isMainLaunchActivity()` holds and
 * `FwViewManager.ACTIVITY_LIFECYCLE_INFOS` has an entry under the activity's canonical class name.
 */
package com.valletix.widget.floating.floatwindow.utils

import android.app.Activity
import com.valletix.extension.isMainLaunchActivity
import com.valletix.widget.floating.floatwindow.manager.FwViewManager

internal object FloatingWindowUtils {
    fun isOnlyFirstLaunchActivity(activity: Activity): Boolean {
       val isFirst = activity.isMainLaunchActivity()
        val activityStatus = activity.tagName
        val cacheActivityStatus = FwViewManager.ACTIVITY_LIFECYCLE_INFOS[activityStatus]
        // A missing entry makes the null-safe comparison false, so an activity with no recorded
        // lifecycle info never passes.
        return isFirst && (cacheActivityStatus?.isInvokeStopMethod == false)
    }
}
