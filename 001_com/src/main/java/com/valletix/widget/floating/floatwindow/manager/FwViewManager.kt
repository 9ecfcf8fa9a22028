/*
 * Keeps one floating view per activity, adds it to that activity's decor view and takes it away
 * again. init stores img and action, then registers application-wide lifecycle and configuration
 * callbacks, replacing any from an earlier init, and attaches at once if the activity is already
 * resumed. Resume, back-resume and configuration changes all go through attachActivity into
 * attach. attach either refreshes an existing view or builds a new FwView, adds it and resumes it
 * after a delay. detachAll tears everything down and unregisters the callbacks, so nothing
 * reappears until init runs again.
 */
package com.valletix.widget.floating.floatwindow.manager

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.valletix.extension.getPxWithDp
import com.valletix.extension.isAvailable
import com.valletix.manager.ActivityManager
import com.valletix.utils.getScreenWidth
import com.valletix.utils.screenIsVertical
import com.valletix.utils.uiThreadDelay
import com.valletix.widget.R
import com.valletix.widget.floating.floatwindow.FwLocationConfig
import com.valletix.widget.floating.floatwindow.FwView
import com.valletix.widget.floating.floatwindow.api.AbsFwView
import com.valletix.widget.floating.floatwindow.api.FwActivityLifecycleCallbacks
import com.valletix.widget.floating.floatwindow.api.FwViewManagerInterface
import com.valletix.widget.floating.floatwindow.data.FwActivityLifecycleStatusInfo
import com.valletix.widget.floating.floatwindow.data.FwIntent
import com.valletix.widget.floating.floatwindow.data.FwLifeCycleStatus
import com.valletix.widget.floating.floatwindow.data.VisibleType
import com.valletix.widget.floating.floatwindow.utils.tagName

object FwViewManager : FwViewManagerInterface {

    private const val TAG = "FwViewManager"

    /**
     * Delay in milliseconds. It is used both to reattach after a configuration change and to defer
     * onResume, dealDecorRootView and the attach listener after a new view is added.
     */
    private const val MC_DELAY = 100

    /**
     * The application context, resolved lazily; it is handed to performCreate for each new view.
     */
    private val context by lazy { ActivityManager.application }

    /**
     * activity生命周期回调信息
     */
    val ACTIVITY_LIFECYCLE_INFOS: Map<String, FwActivityLifecycleStatusInfo> by lazy { LinkedHashMap() }

    /**
     * activity生命周期
     */
    private var fwActivityLifecycleCallbacks: FwActivityLifecycleCallbacks? = null

    /**
     * 屏幕配置变化监听
     */
    private var fwComponentCallbacks: ComponentCallbacks? = null

    /**
     * A value of 0 or less falls back to the dp_36 size in pixels.
     */
    var fwWidth = 0
        get() = field
        set(value) {
            field =
                if (value <= 0) ActivityManager.application.getPxWithDp(R.dimen.dp_36) else value
        }

    /**
     * A value of 0 or less falls back to the dp_55 size in pixels.
     */
    var fwHeight = 0
        get() = field
        set(value) {
            field =
                if (value <= 0) ActivityManager.application.getPxWithDp(R.dimen.dp_55) else value
        }

    /**
     * Runs once, on first access to the object, so both sizes start at the dp defaults. Because
     * these assignments go through the setters, they give the same result as assigning 0.
     */
    init {
        //依据不同屏幕计算
        fwWidth = ActivityManager.application.getPxWithDp(R.dimen.dp_36)
        fwHeight = ActivityManager.application.getPxWithDp(R.dimen.dp_55)
    }

    /**
     * 用于存放每一个activity对应的全局view
     */
    private val activityFwViewMap: MutableMap<Activity, AbsFwView> = ArrayMap()

    /**
     * 依据初始化一个fw悬浮窗
     * @param activity [androidx.fragment.app.FragmentActivity]
     */
    fun init(activity: FragmentActivity, img: String?, action: String?) {
        // img and action live on this singleton until detachAll sets both back to null.
        this.img = img
        this.action = action
        // Callbacks are registered on the application, not the activity, so they outlive the
        // activity passed in.
        registerLifecycle(ActivityManager.application, activity)
    }

    /**
     * Unregisters any earlier callback instances before registering new ones, so repeated init
     * calls leave exactly one of each registered. A view is attached here only when the activity
     * is at least RESUMED; otherwise this method attaches nothing.
     */
    private fun registerLifecycle(application: Application, activity: FragmentActivity) {
        //activity生命周期回调注册
        fwActivityLifecycleCallbacks?.let {
            application.unregisterActivityLifecycleCallbacks(it)
            fwActivityLifecycleCallbacks = null
        }
        fwActivityLifecycleCallbacks = FwActivityLifecycleCallbacks()
        application.registerActivityLifecycleCallbacks(fwActivityLifecycleCallbacks!!)
        //屏幕配置变化监听
        fwComponentCallbacks?.let {
            application.unregisterComponentCallbacks(it)
            fwComponentCallbacks = null
        }
        fwComponentCallbacks = object : ComponentCallbacks {
            // Only the current top activity gets the configuration change, not every activity that
            // holds a view.
            override fun onConfigurationChanged(newConfig: Configuration) {
                dispatchOnConfigChanged(ActivityManager.getTopActivity()?.get())
            }

            override fun onLowMemory() {}
        }
        application.registerComponentCallbacks(fwComponentCallbacks!!)
        //初次初始化，即刻触发添加
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            attach(FwIntent(activity))
        }


    }

    /**
     * Reattaches only when a status entry exists under the activity's tagName and that entry is
     * RESUME. An activity with no entry, or with CREATED, STOPPED or DESTROYED, is ignored.
     */
    override fun dispatchOnActivityResumed(activity: Activity?) {
        if (activity == null) return
        val info: FwActivityLifecycleStatusInfo? = ACTIVITY_LIFECYCLE_INFOS[activity.tagName]
        if (info != null) {
            if (info.lifeCycleStatus == FwLifeCycleStatus.RESUME) {
                onActivityResume(activity)
            }
        }
    }

    override fun dispatchOnConfigChanged(activity: Activity?) {
        if (activity == null) return
        onActivityConfigChanged(activity)
    }

    private fun onActivityConfigChanged(activity: Activity?) {
        activity?.let {
            if (activity.isAvailable()) {
                Log.d(
                    TAG,
                    "onActivityConfigChanged,width:$fwWidth,screenWidth:${activity.getScreenWidth()},isVertical:${activity.screenIsVertical()}"
                )
                // Detaching first destroys the old view and removes its map entry, so the later
                // attach cannot reuse it and builds a fresh one. That reattach runs on the UI
                // thread 100 ms later.
                detach(it)
                uiThreadDelay(MC_DELAY.toLong()) {
                    attachActivity(it, true)
                }
            }
        }
    }

    override fun onActivityResume(activity: Activity?) {
        Log.d(
            TAG,
            "onActivityResume,width:$fwWidth,screenWidth:${activity.getScreenWidth()},isVertical:${activity?.screenIsVertical()}"
        )
        // A null activity reaches attachActivity, which ignores it.
        attachActivity(activity)
    }

    override fun onActivityBackResume(activity: Activity?) {
        if (activity == null) return
        Log.d(
            TAG,
            "onActivityBackResume,width:$fwWidth,screenWidth:${activity.getScreenWidth()},isVertical:${activity.screenIsVertical()}"
        )
        attachActivity(activity)
    }

    override fun onActivityStopped(activity: Activity?) {

    }

    /**
     * Only pauses the view; it stays in the decor view and in the map.
     */
    override fun onActivityPaused(activity: Activity?) {
        if (activity == null) return

        val floatView = getFwView(activity)
        floatView?.onPause()
    }

    /**
     * Attaches only when isAvailable() returns true for the activity; otherwise nothing happens.
     */
    private fun attachActivity(activity: Activity?, isConfigChanged: Boolean? = null) {
        activity?.let {
            if (it.isAvailable()) {
                Log.d(
                    TAG,
                    "attachActivity,width:$fwWidth,screenWidth:${it.getScreenWidth()},isVertical:${it.screenIsVertical()}"
                )
                attach(FwIntent(activity), isConfigChanged)
            }
        }
    }

    /**
     * A single listener set by onAttachedListener, so a later call replaces the earlier one. It
     * receives true after a newly created view is resumed, and false from detachAll.
     */
    private var attachListener: ((isAttached: Boolean) -> Unit)? = null

    /**
     * 添加
     * @param fwIntent [FwIntent]
     */
    override fun attach(fwIntent: FwIntent, isConfigChanged: Boolean?) {
        // If a view is already mapped to this activity, it only refreshes its location and layout
        // and returns, so one activity never gets a second view.
        try {
            if (fwIntent.activity == null) {
                return
            }
            getCurrentActivityFwView(fwIntent)?.let { fwView ->
                fwView.refreshLocation()
                fwView.updateViewLayout()
                return
            }
            // bundle and activity are set before performCreate so they are already in place when
            // it runs.
            val fwView = FwView()
            fwView.bundle = fwIntent.bundle
            fwView.activity = fwIntent.activity
            fwView.performCreate(context)
            // If performCreate leaves fwView null, nothing is added to the decor view, yet the
            // FwView is still stored in the map below, so isAttached reports true.
            fwView.fwView?.let { view ->
                Log.d(
                    TAG,
                    "attach,width:$fwWidth,screenWidth:${fwIntent.activity.getScreenWidth()},isVertical:${fwIntent.activity?.screenIsVertical()}"
                )
                getDecorView(fwIntent.activity)?.run {
                    addView(
                        view,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // Position comes from FwLocationConfig as margins from the top-start
                            // corner. For example, x=40 and y=300 place the view 40 px from the
                            // start edge and 300 px down.
                            leftMargin = FwLocationConfig.x
                            topMargin = FwLocationConfig.y
                            width = FrameLayout.LayoutParams.WRAP_CONTENT
                            height = FrameLayout.LayoutParams.WRAP_CONTENT
                            gravity = Gravity.TOP or Gravity.START
                        })
                }
                // Runs 100 ms after the view is added. The listener gets true only on this
                // new-view path, never when an existing view is just refreshed.
                fwView.postDelayed({
                    fwView.onResume()
                    fwView.dealDecorRootView(getDecorView(fwIntent.activity))
                    attachListener?.invoke(true)
                }, MC_DELAY.toLong())

            }

            activityFwViewMap[fwIntent.activity!!] = fwView
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移除
     * @param activity [android.app.Activity]
     */
    override fun detach(activity: Activity?) {
        // Clears the view's children, removes it from the decor view and destroys it, then drops
        // the map entry. An activity with no mapped view is left unchanged.
        activityFwViewMap[activity]?.let { fwView ->
            fwView.fwView?.removeAllViews()
            fwView.fwView?.let { getDecorView(activity)?.removeView(it) }
            fwView.performDestroy()
        }

        activityFwViewMap.remove(activity)
    }

    /**
     * Clears children and destroys every mapped view but does not remove those views from their
     * decor views. After the callbacks are unregistered, views come back only through another init
     * call.
     */
    override fun detachAll() {
        activityFwViewMap.forEach {
            it.value.fwView?.removeAllViews()
            it.value.performDestroy()
        }
        activityFwViewMap.clear()
        attachListener?.invoke(false)
        isDetachAll = true

        //清空img和action
        img = null
        action = null
        //取消activity生命周期回调
        with(ActivityManager.application) {
            unregisterActivityLifecycleCallbacks(fwActivityLifecycleCallbacks)
            //取消屏幕配置变化监听
            unregisterComponentCallbacks(fwComponentCallbacks)
        }

    }

    /**
     * detachAll sets this to true, and nothing in this object sets it back to false.
     */
    var isDetachAll = false

    private fun getCurrentActivityFwView(fwIntent: FwIntent): AbsFwView? =
        fwIntent.activity?.let { activityFwViewMap[it] }

    override fun getFwView(activity: Activity?): AbsFwView? {
        if (activity == null) return null
        return activityFwViewMap[activity]
    }

    /**
     * Returns null when the activity or its window is null, or when the decor view is not a
     * ViewGroup, so callers skip adding or removing.
     */
    private fun getDecorView(activity: Activity?): ViewGroup? {
        val decorView = activity?.window?.decorView
        if (decorView is ViewGroup) {
            return decorView
        }
        return null
    }

    var img: String? = null
    var action: String? = null

    /**
     * True as soon as a view is mapped for the activity, even before its delayed onResume runs.
     */
    override fun isAttached(activity: FragmentActivity): Boolean {
        return getFwView(activity) != null
    }

    override fun onAttachedListener(listener: (Boolean) -> Unit) {
        attachListener = listener
    }

    /**
     * Raises the view's parentView in its parent's drawing order. Nothing happens if the activity
     * has no view or parentView is null.
     */
    override fun bringFwToFront(activity: FragmentActivity) {
        getFwView(activity)?.apply {
            parentView?.bringToFront()
        }
    }

    override fun changeFwVisible(type: VisibleType, activity: FragmentActivity) {
        getFwView(activity)?.apply {
            changeFwVisible(type)
        }
    }

    /**
     * First removes whatever view carries float_window_contentview_id from the decor view, found
     * by id rather than through the map. It then destroys the mapped view and drops its entry, but
     * unlike detach it does not clear the view's children.
     */
    override fun onActivityDestroyed(activity: Activity?) {
        if (activity == null) return
        activity.findViewById<View>(R.id.float_window_contentview_id)?.run {
            getDecorView(activity)?.removeView(this)
        }
        getFwView(activity)?.performDestroy()

        activityFwViewMap.remove(activity)

    }

}
