/*
 * Tracks the app's live activities in creation order through one lifecycle listener that
 * initApplication registers on the Application. initApplication must run before any lookup and
 * before application is read. Each created activity is pushed onto activityList and each destroyed
 * one is removed, so the last element is the newest activity still alive. Every lifecycle event is
 * also forwarded to an optional caller-supplied callback. A per-class-name observer held by weak
 * reference fires when an activity of that class is created. The query methods walk the stack from
 * the top and hand results back as soft references.
 */
package com.valletix.utilkit.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.isAvailable
import com.valletix.utilkit.utils.KeyboardUtil
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Stack

object ActivityManager {

    private const val TAG = "ActivityManager"
    /**
     * lateinit: reading it before initApplication throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    fun addActivityCreatedObserver(activityClassName: String, observer: Function1<Activity, Unit>?) {
        // Only a weak reference is stored, so a lambda the caller does not keep strongly reachable
        // may be collected and never invoked. There is one entry per class name, and a later call
        // replaces it.
        observerMap[activityClassName] = WeakReference(observer)
    }

    /**
     * Ordered from oldest (index 0) to newest (last). It holds strong references until
     * onActivityDestroyed removes them.
     */
    val activityList: Stack<Activity> = Stack()

    fun initApplication(application: Application) {
        this.application = application
        application.registerActivityLifecycleCallbacks(object :
            EmptyActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                LOG.d(
                    TAG,
                    "$activity onActivityCreated,savedInstanceState= $savedInstanceState"
                )

                // The custom callback runs before the push, so inside it the new activity is not
                // yet in activityList.
                activityLifecycleCallbacks?.onActivityCreated(activity, savedInstanceState)
                ActivityManager.addActivity(activity)

                // Keyed by fully qualified class name, the same key the destroy callback removes.
                observerMap[activity.javaClass.name]?.get()?.invoke(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                super.onActivityStarted(activity)
                LOG.d(TAG, "$activity onActivityStarted")
                activityLifecycleCallbacks?.onActivityStarted(activity)

            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                LOG.d(TAG, "$activity onActivityResumed")
                activityLifecycleCallbacks?.onActivityResumed(activity)

            }

            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                LOG.d(TAG, "$activity onActivityPaused")
                activityLifecycleCallbacks?.onActivityPaused(activity)
                // The keyboard is hidden only when the activity is finishing, not on an ordinary
                // pause.
                if (activity.isFinishing) {
                    KeyboardUtil.hideSoftKeyBoard(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                super.onActivityStopped(activity)
                LOG.d(TAG, "$activity onActivityStopped")
                activityLifecycleCallbacks?.onActivityStopped(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                super.onActivitySaveInstanceState(activity, outState)
                LOG.d(TAG, "$activity onActivitySaveInstanceState")
                activityLifecycleCallbacks?.onActivitySaveInstanceState(activity, outState)

            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                LOG.d(TAG, "$activity onActivityDestroyed")
                activityLifecycleCallbacks?.onActivityDestroyed(activity)
                ActivityManager.removeActivity(activity)
                // Drops the observer for this class name even if another instance of the same
                // class is still alive.
                observerMap.remove(activity.javaClass.name)
            }
        })
    }

    /**
     * Holds a single forwarding target; setActivityLifecycleCallbacks replaces any earlier one.
     */
    private var activityLifecycleCallbacks: EmptyActivityLifecycleCallbacks? = null

    fun setActivityLifecycleCallbacks(activityLifecycleCallbacks: EmptyActivityLifecycleCallbacks) {
        this.activityLifecycleCallbacks = activityLifecycleCallbacks
    }

    /**
     * 外界获取Activity堆栈的方法,请调用该方法来获取最新的存活的Activity堆栈
     */
    fun getActivityStackList(): List<SoftReference<Activity>> {
        // Builds a new list ordered oldest first, so later pushes or removals do not change it.
        return activityList.map {
            SoftReference(it)
        }
    }

    private val observerMap = HashMap<String, WeakReference<Function1<Activity, Unit>?>>()

    internal fun addActivity(activity: Activity) {
        activityList.add(activity)
    }

    /**
     * 将[activity]溢出堆栈
     * @param activity activity
     */
    internal fun removeActivity(activity: Activity) {
        KeyboardUtil.hideSoftKeyBoard(activity)
        activityList.remove(activity)
    }

    /**
     * 获取栈顶的activity
     */
    @JvmStatic
    fun getTopActivity(): SoftReference<Activity>? {
        val activityCount = activityList.size
        return if(activityCount>0){
            // lastElement is the most recently created activity not yet destroyed.
            SoftReference(activityList.lastElement())
        }else{
            null
        }
    }

    /**
     * 由后向前查找第一个FragmentActivity
     * @return 由后向前查找的第一个FragmentActivity, 如果没有,则返回null
     */
    fun getRecentUsableActivity(): SoftReference<FragmentActivity>? {
        return getRecentUsableActivity(null)
    }

    /**
     * 由后向前查找第一个FragmentActivity
     * @param ignoreList 需要忽略的没有页面的FragmentActivity
     * @return 由后向前查找的第一个FragmentActivity, 如果没有,则返回null
     */
    fun getRecentUsableActivity(ignoreList: Array<String>?): SoftReference<FragmentActivity>? {
        // Starting the iterator at size and calling previous walks from newest to oldest.
        val activityListIterator = activityList.listIterator(activityList.size)
        while (activityListIterator.hasPrevious()) {
            val activity = activityListIterator.previous()
            // Matches simple class names only, so a fully qualified name in ignoreList never
            // matches.
            if (ignoreList?.contains(activity.javaClass.simpleName) == true) {
                continue
            }

            // Entries that are not a FragmentActivity, or that fail isAvailable, are passed over
            // and the search continues downward.
            if (activity is FragmentActivity && activity.isAvailable()) {
                return SoftReference(activity)
            }
        }
        return null
    }

    /**
     * 判断Activity是否位于栈顶
     *
     * @param activity
     * @return true在栈顶
     */
    @JvmStatic
    fun isTop(activity: Activity): Boolean {
        // Compares by equality. An empty stack gives null, which never equals the activity, so the
        // result is false.
        return getTopActivity()?.get() == activity
    }

    /**
     * 获取指定[activity]的上一个activity
     * @param activity 当前的activity
     * @return 上一个栈顶activity,如果这个[activity]时第一个activity,则返回null
     */
    fun getPreviousActivity(activity: Activity): Activity? {
        var isCurrent = false
        val listIterator = activityList.listIterator(activityList.size)
        while (listIterator.hasPrevious()) {
            val previousActivity = listIterator.previous()
            // Trace with stack [A, B, C]: for C, the first step sets isCurrent and the next step
            // returns B. For A, the loop ends and null is returned.
            if (isCurrent) {
                return previousActivity
            }
            if (previousActivity == activity) {
                isCurrent = true
            }

        }
        return null
    }

    /**
     * 获取指定activity在堆栈中的index值
     *
     * @param name activity的简称类名 或 activity的全名
     * @return 如果不存在这个Activity,返回-1
     */
    @JvmStatic
    fun getActivityIndex(name: String): Int {
        for ((index, activity) in activityList.withIndex()) {
            // Matches the simple or the full class name. The index counts from the bottom, so with
            // [A, B] a match on B returns 1, and among duplicates the oldest match wins.
            if (activity.javaClass.simpleName == name || activity.componentName?.className == name) {
                return index
            }
        }
        return -1
    }
}
