/*
 * Records a status for each activity in FwViewManager.ACTIVITY_LIFECYCLE_INFOS, keyed by the
 * activity's tagName, and forwards resume, pause, stop and destroy events to FwViewManager. Status
 * is recorded before the ignore check, so an activity named DisplayLeakActivity is still tracked
 * but is not forwarded. Each callback wraps its work in try/catch and only prints the stack trace,
 * so an exception here does not reach the framework's lifecycle dispatch.
 */
package com.valletix.uikit.widget.floating.floatwindow.api

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.valletix.uikit.widget.floating.floatwindow.data.FwActivityLifecycleStatusInfo
import com.valletix.uikit.widget.floating.floatwindow.data.FwLifeCycleStatus
import com.valletix.uikit.widget.floating.floatwindow.manager.FwViewManager
import com.valletix.uikit.widget.floating.floatwindow.utils.tagName

class FwActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    companion object {
        private const val TAG = "ActivityLifecycleCallback"

        /**
         * Returns true only when the activity's simple class name equals the single array entry.
         * Because matching uses the simple name, a class with that name in any package matches,
         * while a subclass with a different name does not.
         */
        private fun ignoreCurrentActivityDokitView(activity: Activity): Boolean {
            var needInterceptList = arrayOf("DisplayLeakActivity")

            if (needInterceptList[0] == activity.javaClass.simpleName) {
                return true
            }
            return false
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
            recordActivityLifeCycleStatus(activity, FwLifeCycleStatus.CREATED)
            //不在白名单中的界面拓展功能
            if (ignoreCurrentActivityDokitView(activity)) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        try {
            //不在白名单中的界面拓展功能
            if (ignoreCurrentActivityDokitView(activity)) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The framework calls this hook on API 29 and up, before onActivityResumed. Both the RESUME
     * status and the resume notice to the manager come from here, not from onActivityResumed.
     */
    override fun onActivityPreResumed(activity: Activity) {
        super.onActivityPreResumed(activity)
        try {
            recordActivityLifeCycleStatus(activity, FwLifeCycleStatus.RESUME)
            //不在白名单中的界面拓展功能
            if (ignoreCurrentActivityDokitView(activity)) {
                return
            }
            dispatchOnActivityResumed(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            //不在白名单中的界面拓展功能
            if (ignoreCurrentActivityDokitView(activity)) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            //不在白名单中的界面拓展功能
            if (ignoreCurrentActivityDokitView(activity)) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pause is forwarded from the post-paused hook, which runs after the activity's own onPause.
     * Like the pre-resumed hook, it is only invoked on API 29 and up.
     */
    override fun onActivityPostPaused(activity: Activity) {
        super.onActivityPostPaused(activity)
        try {
            //不在白名单中的界面拓展功能
            if (ignoreCurrentActivityDokitView(activity)) {
                return
            }
            FwViewManager.onActivityPaused(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recording STOPPED also sets isInvokeStopMethod. Nothing here resets that flag, so it stays
     * true for the rest of the entry's life.
     */
    override fun onActivityStopped(activity: Activity) {
        try {
            recordActivityLifeCycleStatus(activity, FwLifeCycleStatus.STOPPED)
            //不在白名单中的界面拓展功能
            if (ignoreCurrentActivityDokitView(activity)) {
                return
            }
            FwViewManager.onActivityStopped(activity)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        try {
            //不在白名单中的界面拓展功能
            if (ignoreCurrentActivityDokitView(activity)) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The entry is removed before FwViewManager.onActivityDestroyed runs, so the map already holds
     * no entry for this activity at that point.
     */
    override fun onActivityDestroyed(activity: Activity) {
        try {
            recordActivityLifeCycleStatus(activity, FwLifeCycleStatus.DESTROYED)
            //不在白名单中的界面拓展功能
            if (ignoreCurrentActivityDokitView(activity)) {
                return
            }
            FwViewManager.onActivityDestroyed(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 分发onActivityResumed
     */
    private fun dispatchOnActivityResumed(activity: Activity) {
        FwViewManager.dispatchOnActivityResumed(activity)
    }


    /**
     * 记录activity生命周期状态
     */
    private fun recordActivityLifeCycleStatus(
        activity: Activity,
        lifeCycleStatus: FwLifeCycleStatus
    ) {
        // The entry is created on first sight with isInvokeStopMethod false and status CREATED.
        // For example, an activity first seen at RESUME briefly holds CREATED until the when below
        // overwrites it.
        var lifecycleInfo = FwViewManager.ACTIVITY_LIFECYCLE_INFOS[activity.tagName]
        if (lifecycleInfo == null) {
            lifecycleInfo = FwActivityLifecycleStatusInfo(false, FwLifeCycleStatus.CREATED, activity.tagName)
            FwViewManager.ACTIVITY_LIFECYCLE_INFOS[activity.tagName] = lifecycleInfo
        }
        when (lifeCycleStatus) {
            FwLifeCycleStatus.CREATED -> lifecycleInfo.lifeCycleStatus = FwLifeCycleStatus.CREATED
            FwLifeCycleStatus.RESUME -> lifecycleInfo.lifeCycleStatus = FwLifeCycleStatus.RESUME
            FwLifeCycleStatus.STOPPED -> {
                lifecycleInfo.lifeCycleStatus = FwLifeCycleStatus.STOPPED
                lifecycleInfo.isInvokeStopMethod = true
            }
            // DESTROYED is never stored: the entry is dropped, and one created just above is
            // removed again. Any other status value falls to the empty else branch and keeps the
            // default entry.
            FwLifeCycleStatus.DESTROYED -> FwViewManager.ACTIVITY_LIFECYCLE_INFOS.remove(activity.tagName)
            else -> {}
        }
    }

}
