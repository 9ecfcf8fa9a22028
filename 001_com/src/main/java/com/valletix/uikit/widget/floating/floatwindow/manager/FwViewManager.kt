/*
 * Keeps one floating view per activity, adding it to the activity's decor view and taking it away
 * as activities resume, change configuration, pause and are destroyed. init stores the image and
 * click callback, then registers app-wide activity lifecycle and component callbacks, replacing
 * any earlier ones, and attaches at once if the given activity is already resumed. attach reuses
 * the view recorded for an activity, refreshing its location and layout, or builds a new FwView,
 * adds it at FwLocationConfig's margins and resumes it after a short delay. activityFwViewMap is
 * the shared record of what is attached; detach and detachAll empty it, and detachAll also
 * unregisters the callbacks.
 */
package com.valletix.uikit.widget.floating.floatwindow.manager

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.valletix.reskit.R
import com.valletix.uikit.widget.floating.floatwindow.FwLocationConfig
import com.valletix.uikit.widget.floating.floatwindow.FwView
import com.valletix.uikit.widget.floating.floatwindow.api.AbsFwView
import com.valletix.uikit.widget.floating.floatwindow.api.FwActivityLifecycleCallbacks
import com.valletix.uikit.widget.floating.floatwindow.api.FwViewManagerInterface
import com.valletix.uikit.widget.floating.floatwindow.data.FwActivityLifecycleStatusInfo
import com.valletix.uikit.widget.floating.floatwindow.data.FwIntent
import com.valletix.uikit.widget.floating.floatwindow.data.FwLifeCycleStatus
import com.valletix.uikit.widget.floating.floatwindow.data.VisibleType
import com.valletix.uikit.widget.floating.floatwindow.utils.tagName
import com.valletix.utilkit.extension.getPxWithDp
import com.valletix.utilkit.extension.isAvailable
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.getScreenWidth
import com.valletix.utilkit.utils.screenIsVertical
import com.valletix.utilkit.utils.uiThreadDelay

object FwViewManager : FwViewManagerInterface {
    private val context: Context by lazy {
        ActivityManager.application
    }
    /**
     * Delay in milliseconds, used both before reattaching after a configuration change and before
     * resuming a newly added view.
     */
    private const val MC_DELAY = 100
    /**
     * The setter falls back to the 36dp dimension in pixels for zero or negative input, so setting
     * 0 restores the default instead of storing 0.
     */
    var fwWidth: Int = getPxWithDp(context, R.dimen.dp_36)
        get() = field
        set(value) {
            field = if (value <= 0) {
                getPxWithDp(context, R.dimen.dp_36)
            } else
                value
        }
    var fwHeight: Int = getPxWithDp(context, R.dimen.dp_55)
        get() = field
        set(value) {
            field = if (value <= 0) getPxWithDp(context, R.dimen.dp_55) else value
        }
    var img: String? = null

    var onFwViewClickListener: ((View) -> Unit)? = null
    private const val TAG = "FwViewManager"
    private var attachListener: ((Boolean) -> Unit)? = null
    /**
     * Keyed by activity.tagName; dispatchOnActivityResumed reads the recorded status from here,
     * and LinkedHashMap keeps entries in insertion order.
     */
    val ACTIVITY_LIFECYCLE_INFOS:MutableMap<String,FwActivityLifecycleStatusInfo> by lazy {
        LinkedHashMap()
    }
    //一个activity-》一个FwView
    private val activityFwViewMap: MutableMap<Activity, AbsFwView> = ArrayMap()

    /**
     * Runs the values through the setters; both come from resources, so they are positive in
     * practice.
     */
    init {
        fwWidth = getPxWithDp(context, R.dimen.dp_36)
        fwHeight = getPxWithDp(context, R.dimen.dp_55)
    }

    private var fwActivityLifecycleCallbacks: FwActivityLifecycleCallbacks? = null
    private var fwComponentCallbacks: ComponentCallbacks? = null
    fun init(activity: FragmentActivity, img: String?, onFwViewClickListener: ((View) -> Unit)?) {
        this.img = img
        this.onFwViewClickListener = onFwViewClickListener
        registerLifecycle(ActivityManager.application, activity)
    }

    private fun registerLifecycle(application: Application, activity: FragmentActivity) {
        // Unregistering before registering keeps repeated init calls from stacking callbacks, so
        // each event reaches a single instance.
        if (fwActivityLifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(fwActivityLifecycleCallbacks)
            fwActivityLifecycleCallbacks = null
        }
        fwActivityLifecycleCallbacks = FwActivityLifecycleCallbacks()
        application.registerActivityLifecycleCallbacks(fwActivityLifecycleCallbacks)
        if (fwComponentCallbacks != null) {
            application.unregisterComponentCallbacks(fwComponentCallbacks)
            fwComponentCallbacks = null
        }
        // A configuration change acts on whatever activity is on top at that moment, not on the
        // activity passed to init.
        fwComponentCallbacks = object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                dispatchOnConfigChanged(ActivityManager.getTopActivity()?.get())
            }

            override fun onLowMemory() {

            }

        }
        application.registerComponentCallbacks(fwComponentCallbacks)
        // An activity that is already resumed when the callbacks are registered gets no resume
        // event until it resumes again, so it is attached here directly.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val fwIntent = FwIntent(activity)
            attach(fwIntent)
        }
    }
    /**
     * Within this object it is set only by detachAll.
     */
    var isDetachAll:Boolean = false
    /**
     * 仅当记录的生命周期状态为RESUME时才执行onActivityResume
     */
    override fun dispatchOnActivityResumed(activity: Activity?) {
        activity?:return
        ACTIVITY_LIFECYCLE_INFOS[activity.tagName]?.let {
            if(it.lifeCycleStatus == FwLifeCycleStatus.RESUME) {
                onActivityResume(activity)
            }
        }
    }
    override fun dispatchOnConfigChanged(activity: Activity?){
        activity?:return
        onActivityConfigChanged(activity)
    }
    /**
     * The view is detached first, which also drops its map entry, so the delayed reattach builds a
     * fresh FwView under the new configuration instead of reusing the old one.
     */
    private fun onActivityConfigChanged(activity: Activity?) {
        if(activity != null && activity.isAvailable()){
            Log.d(TAG, "onActivityConfigChanged,width:${fwWidth},screenWidth:${getScreenWidth(activity!!)},isVertical:${activity?.screenIsVertical()}")
            this.detach(activity)
            uiThreadDelay(MC_DELAY.toLong()){
                this.attachActivity(activity,true)
            }
        }
    }

    /**
     * attachActivity ignores null or unavailable activities, so a null here only logs.
     */
    override fun onActivityResume(activity: Activity?) {
        Log.d(TAG, "onActivityResume,width:${fwWidth},screenWidth:${getScreenWidth(activity)},isVertical:${activity?.screenIsVertical()}")
        attachActivity(activity)
    }

    override fun onActivityBackResume(activity: Activity?) {
        activity?:return
        Log.d(TAG, "onActivityBackResume,width:${fwWidth},screenWidth:${getScreenWidth(activity!!)},isVertical:${activity?.screenIsVertical()}")
        attachActivity(activity)
    }

    /**
     * The view is found by its fixed id and removed from the decor view, then destroyed, and the
     * map entry is dropped so the map does not keep the destroyed activity.
     */
    override fun onActivityDestroyed(activity: Activity?) {
        activity?:return
        var fwView: View? = activity.findViewById(com.valletix.uikit.R.id.float_window_contentview_id)
        if (fwView != null) {
            getDecorView(activity)?.removeView(fwView)
        }
        this.getFwView(activity)?.performDestroy()
        activityFwViewMap.remove(activity)
    }

    override fun onActivityPaused(activity: Activity?) {
        activity?:return

        val fwView = this@FwViewManager.getFwView(activity)
        fwView?.onPause()
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    internal fun attachActivity(activity: Activity?, isConfigChanged: Boolean? = null) {
        if(activity != null && activity.isAvailable()){
            Log.d(TAG, "attachActivity,width:${fwWidth},screenWidth:${getScreenWidth(activity!!)},isVertical:${activity?.screenIsVertical()}")
            attach(FwIntent(activity),isConfigChanged)
        }
    }

    override fun attach(fwIntent: FwIntent, isConfigChanged:Boolean?) {
        try {
            fwIntent.activity ?: return
            // When a view already exists for this activity, only its position and layout are
            // updated, so repeated resumes never add a second view.
            var currentActivityFwView = getCurrentActivityFwView(fwIntent)
            if (currentActivityFwView != null) {
                currentActivityFwView.refreshLocation()
                currentActivityFwView.updateViewLayout()
                return
            }
            var fwView = FwView()
            fwView.bundle = fwIntent.bundle
            fwView.activity = fwIntent.activity

            fwView!!.performCreate(context)
            // When performCreate yields no view, nothing is added, but the FwView is still stored
            // below, so later attach calls for this activity take the refresh path.
            if (fwView!!.fwView != null) {
                Log.d(
                    TAG,
                    "attach,width:${fwWidth},screenWidth:${getScreenWidth(fwIntent.activity)},isVertical:${fwIntent.activity?.screenIsVertical()}"
                )
                var decorView: ViewGroup? = getDecorView(fwIntent.activity)
                if (decorView != null) {
                    var rootView = fwView!!.fwView
                    // With START or TOP gravity, the margins place the view's top-left corner at
                    // FwLocationConfig's point; for example, x = 20 and y = 300 put it 20px from
                    // the left and 300px down inside the decor view.
                    val fl = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = FwLocationConfig.x
                        topMargin = FwLocationConfig.y
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        gravity = Gravity.START or Gravity.TOP
                    }
                    decorView.addView(rootView, fl)

                }
                // Resuming, decor handling and the attach notification wait MC_DELAY milliseconds,
                // so they run after the addView above has been queued.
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
     * With a null or unknown activity the lookup finds nothing and each step below does nothing.
     */
    override fun detach(activity: Activity?) {
        var fwView = activityFwViewMap[activity]
        // This empties the floating view's children and removes it from the decor view.
        fwView?.fwView?.apply {
            this.removeAllViews()
            getDecorView(activity)?.removeView(this)
        }
        fwView?.performDestroy()
        activityFwViewMap.remove(activity)
    }

    /**
     * Every recorded view is emptied and destroyed, listeners are told false, the image and click
     * callback are cleared and both application callbacks are unregistered, so no later activity
     * event reattaches until init runs again.
     */
    override fun detachAll() {
        activityFwViewMap.forEach {
            it.value.fwView?.removeAllViews()
            it.value.performDestroy()
        }
        activityFwViewMap.clear()
        attachListener?.invoke(false)
        isDetachAll = true
        img = null
        onFwViewClickListener = null
        ActivityManager.application?.apply {
            unregisterActivityLifecycleCallbacks(fwActivityLifecycleCallbacks)
            unregisterComponentCallbacks(fwComponentCallbacks)
        }
    }
    private fun getCurrentActivityFwView(fwIntent: FwIntent): AbsFwView? {
        return if (fwIntent.activity == null) {
            null
        } else activityFwViewMap[fwIntent.activity]
    }

    /**
     * Yields null when the activity or its window is missing, or when the decor view is not a
     * ViewGroup.
     */
    private fun getDecorView(activity: Activity?): ViewGroup? {
        return activity?.window?.decorView as? ViewGroup
    }

    override fun getFwView(activity: Activity?): AbsFwView? {
        if (activity == null) return null
        return activityFwViewMap[activity]
    }



    /**
     * True whenever the map holds an entry, including one whose view was never added to the decor
     * view.
     */
    override fun isAttached(activity: FragmentActivity): Boolean {
        return getFwView(activity)!=null
    }

    override fun onAttachedListener(listener: (Boolean) -> Unit) {
        attachListener = listener
    }

    /**
     * Moves the view's parent to the top of its siblings, so it draws over content that was added
     * to the same parent after it.
     */
    override fun bringFwToFront(activity: FragmentActivity) {
        getFwView(activity)?.apply {
            this.parentView?.bringToFront()
        }
    }

    /**
     * Does nothing when the activity has no recorded view.
     */
    override fun changeFwVisible(type: VisibleType, activity: FragmentActivity) {
        getFwView(activity)?.let {
            it.changeFwVisible(type)
        }
    }
}
