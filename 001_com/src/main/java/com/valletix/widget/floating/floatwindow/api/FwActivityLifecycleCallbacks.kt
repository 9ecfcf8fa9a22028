/*
 * Keeps one status entry per activity, keyed by tagName, in FwViewManager's shared
 * ACTIVITY_LIFECYCLE_INFOS map, and forwards resume, pause, stop and destroy to FwViewManager
 * after recording. Started and save-state events are ignored, and pause is forwarded without being
 * recorded.
 */
package com.valletix.widget.floating.floatwindow.api

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.valletix.widget.floating.floatwindow.data.FwActivityLifecycleStatusInfo
import com.valletix.widget.floating.floatwindow.data.FwLifeCycleStatus
import com.valletix.widget.floating.floatwindow.manager.FwViewManager
import com.valletix.widget.floating.floatwindow.utils.tagName

/**
 * Records each activity's lifecycle status for FwViewManager and hands it resume, pause, stop and
 * destroy, so the floating window follows the activity on top.
 */
class FwActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    @Suppress("UNCHECKED_CAST")
    private val infos get() = FwViewManager.ACTIVITY_LIFECYCLE_INFOS as MutableMap<String, FwActivityLifecycleStatusInfo>

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = record(activity, FwLifeCycleStatus.CREATED)

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // Recorded before dispatch so FwViewManager already sees RESUME.
        record(activity, FwLifeCycleStatus.RESUME)
        FwViewManager.dispatchOnActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) = FwViewManager.onActivityPaused(activity)

    override fun onActivityStopped(activity: Activity) {
        record(activity, FwLifeCycleStatus.STOPPED)
        FwViewManager.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        record(activity, FwLifeCycleStatus.DESTROYED)
        FwViewManager.onActivityDestroyed(activity)
    }

    private fun record(activity: Activity, status: FwLifeCycleStatus) {
        // A destroyed activity's entry is dropped rather than marked.
        if (status == FwLifeCycleStatus.DESTROYED) {
            infos.remove(activity.tagName)
            return
        }
        val info = infos.getOrPut(activity.tagName) { FwActivityLifecycleStatusInfo(false, status, activity.tagName) }
        info.lifeCycleStatus = status
        // This class sets the stop flag and never clears it, so an activity stopped and resumed
        // again reads RESUME with isInvokeStopMethod true.
        if (status == FwLifeCycleStatus.STOPPED) info.isInvokeStopMethod = true
    }
}
