/*
 * Provides shared helpers for managing a stack of book activities. It decides which activities
 * count as book pages, runs an action once a given activity is on top, captures an activity's
 * screen as a bitmap, and reports study history. activityVisibleLifeCycleExecute either runs the
 * action at once or parks a one-shot lifecycle observer in lifecycleObserverMap, keyed by the
 * activity's toString, until that activity resumes or is destroyed.
 */
package com.valletix.core_book.manager.bookstack

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valletix.core_book.manager.BookOpenController
import com.valletix.core_book.manager.bookstack.data.BookStackData
import com.valletix.extension.isBookActivity
import com.valletix.manager.ActivityManager
import com.valletix.utils.CaptureUtils
import com.valletix.logkit.LOG

open class BasicBookStackManager {

    /**
     * Holds pending observers, with at most one per activity key, so a second deferred request for
     * an activity whose observer is still waiting is dropped.
     */
    var lifecycleObserverMap: HashMap<String, DefaultLifecycleObserver> = HashMap()
    protected fun isGoalActivity(activity: FragmentActivity?): Boolean {
        // The empty book activity is rejected by class name before isBookActivity is consulted, so
        // it is never a goal activity.
        if (activity?.javaClass?.name.equals("com.valletix.core_book.manager.bookstack.ui.EmptyBookActivity",)) {
            return false
        }
        return activity != null && activity.isBookActivity()
    }

    fun activityVisibleLifeCycleExecute(targetActivity: FragmentActivity, execute: ((activity:FragmentActivity)->Unit)) {
        val stackTopActivity = ActivityManager.getTopActivity()?.get()

        // Compares by reference with the top of ActivityManager's stack, so a null top also defers
        // the action.
        if (targetActivity != stackTopActivity) {
            val key = targetActivity.toString()
            if(key.isEmpty()) return

            // Defer execution until the activity becomes visible again
            if(lifecycleObserverMap[key] == null )  {
                val defaultLifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {

                    override fun onResume(owner: LifecycleOwner) {
                        super.onResume(owner)
                        // The observer unregisters itself and clears its map entry before running
                        // the action, so each registration fires at most once.
                        targetActivity.lifecycle.removeObserver(this)
                        val activity = owner as FragmentActivity
                        val key = activity.toString()
                        lifecycleObserverMap.remove(key)
                        execute(activity)
                    }

                    // Destruction only clears the map entry, so the deferred action is never run.
                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                        val activity = owner as FragmentActivity
                        val key = activity.toString()
                        lifecycleObserverMap.remove(key)
                    }
                }
                targetActivity.lifecycle.addObserver(defaultLifecycleObserver)
                lifecycleObserverMap.remove(key)
                lifecycleObserverMap[key] = defaultLifecycleObserver
            }

        } else {
            execute(targetActivity)
        }
    }

    fun getActivityPageBitmap(activity: FragmentActivity?): Bitmap? {
        if (activity == null) return null
        val startTime = System.currentTimeMillis()
        val bitmap: Bitmap? = CaptureUtils.screenshotView(activity)
        // Logs how many milliseconds the screenshot took.
        LOG.d("===ljp", activity.javaClass.simpleName + "截屏耗时 =" + (System.currentTimeMillis() - startTime) + "毫秒")
        return bitmap
    }


    fun reportStudyHistory(stackInfo: BookStackData?) {
        val canReportHistory: Boolean? = stackInfo?.bookStackParams?.needReportHistory()
        // Reports only when the params ask for history and the stack entry is a book activity.
        if ((canReportHistory == true) && stackInfo?.isBookActivity() == true) {
            LOG.d("reportStudyHistory")
            BookOpenController.historyStudyReport(stackInfo.bookId ?: "", "book", true)
        }
    }
}
