/*
 * Singleton that configures a floating view through FloatingView and keeps it following the
 * foreground activity. Setters use apply so calls chain; each forwards its value to FloatingView,
 * and the three behaviour flags are also copied into fields here. After show, EasyFloat is
 * registered with the application, so each resume attaches the view, each pause detaches it and
 * configuration changes are forwarded, with blacklisted activity classes skipped on resume and
 * pause; dismiss removes the view and unregisters.
 */
package com.valletix.widget.floating.easyfloat

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.annotation.LayoutRes
import com.valletix.uikit.widget.floating.easyfloat.listener.SimpleActivityLifecycleCallbacks
import com.valletix.widget.floating.easyfloat.state.FloatingSide
import com.valletix.widget.floating.easyfloat.view.EnsureFloatingView
import com.valletix.widget.floating.easyfloat.view.FloatingMagnetView
import com.valletix.widget.floating.easyfloat.view.FloatingView

/**
 *@description：悬浮窗管理器
 */
object EasyFloat : SimpleActivityLifecycleCallbacks() {

    /**
     * 非法Activity名列表
     */
    private val blackList = mutableListOf<Class<*>>()

    /**
     * 悬浮窗是否可拖动，默认可
     */
    private var dragEnable = true

    /**
     * 悬浮窗是否可贴边移动，默认可
     */
    private var autoMoveToEdge = true

    /**
     * 悬浮窗是否只能贴边拖动，默认否
     */
    private var onlyEdgeDragEnable = false

    fun customView(context: Context, @LayoutRes layoutResId: Int) = apply {
        // Uses the application context, so the inflated view keeps no reference to a single
        // activity while it is moved between activities.
        FloatingView.customView(EnsureFloatingView(context.applicationContext, layoutResId))
    }

    fun customView(floatingMagnetView: FloatingMagnetView) = apply {
        FloatingView.customView(floatingMagnetView)
    }

    /**
     * Adds to the list already held; entries are never removed, so repeated calls accumulate,
     * duplicates included.
     */
    fun blackList(blackList: List<Class<*>>) = apply {
        this.blackList.addAll(blackList)
    }

    fun dragEnable(dragEnable: Boolean) = apply {
        this.dragEnable = dragEnable
        FloatingView.dragEnable(dragEnable)
    }

    fun onlyEdgeDragEnable(dragEdgeEnable: Boolean) = apply {
        this.onlyEdgeDragEnable = dragEdgeEnable
        FloatingView.onlyEdgeDragEnable(dragEdgeEnable)
    }

    /**
     * 设置贴边
     */
    fun setAutoMoveToEdge(autoMoveToEdge: Boolean) = apply {
        this.autoMoveToEdge = autoMoveToEdge
        FloatingView.setAutoMoveToEdge(autoMoveToEdge)
    }

    fun setClickListener(clickListener: (View) -> Unit) = apply {
        FloatingView.listener(clickListener)
    }

    /**
     * 设置初始位置
     *
     * @param side   悬浮窗所在边: START, TOP, END, BOTTOM
     * @param bottom 距离底部距离
     */
    fun setPosition(side: FloatingSide, bottom: Int) = apply {
        FloatingView.setPosition(side, bottom)
    }

    /**
     * activity开启时，附着在其上
     */
    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)

        // Matching is by exact class, so a subclass of a listed activity is not skipped.
        if (isActivityInValid(activity)) return
        FloatingView.attach(activity)
    }

    /**
     * activity暂停时，关闭悬浮窗
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)

        if (isActivityInValid(activity)) return
        FloatingView.detach(activity)
    }

    /**
     * 处理悬浮窗横竖屏切换
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Unlike resume and pause, configuration changes are forwarded without any blacklist
        // check.
        FloatingView.onActivityConfigurationChanged(newConfig)
    }


    private fun isActivityInValid(activity: Activity): Boolean {
        return blackList.contains(activity.javaClass)
    }

    fun show(activity: Activity){

        // The given activity has normally already resumed, and registering the callbacks does not
        // replay that resume, so it is attached directly here.
        FloatingView.attach(activity)

        activity.application.registerActivityLifecycleCallbacks(this)

        activity.application.registerComponentCallbacks(this)
    }

    fun dismiss(activity: Activity){
        FloatingView.remove()
        FloatingView.detach(activity)
        // Unregistering after the detach means later resumes no longer attach the view.
        activity.application.unregisterActivityLifecycleCallbacks(this)
        activity.application.unregisterComponentCallbacks(this)
    }

    /**
     * Read from FloatingView on every access; null when it holds no view.
     */
    val view: View?
        get() = FloatingView.getView()

}
