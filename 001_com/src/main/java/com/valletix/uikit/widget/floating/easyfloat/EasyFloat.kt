/*
 * Configures one shared floating view and keeps it attached to whichever activity is in the
 * foreground. The chained setters return this and forward each option to FloatingView. show
 * attaches the view to the given activity and registers this object for activity lifecycle and
 * component callbacks. From then on, every resume attaches and every pause detaches, skipping
 * activities whose class is blacklisted, until dismiss removes the view and unregisters.
 */
package com.valletix.uikit.widget.floating.easyfloat

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.annotation.LayoutRes
import com.valletix.uikit.widget.floating.easyfloat.listener.SimpleActivityLifecycleCallbacks
import com.valletix.uikit.widget.floating.easyfloat.state.FloatingSide
import com.valletix.uikit.widget.floating.easyfloat.view.EnsureFloatingView
import com.valletix.uikit.widget.floating.easyfloat.view.FloatingMagnetView
import com.valletix.uikit.widget.floating.easyfloat.view.FloatingView

/**
 * class: Operating set core
 */
object EasyFloat : SimpleActivityLifecycleCallbacks() {
    /**
     * Exact classes whose activities are skipped on resume and pause; the == check means a
     * subclass of a listed class is not matched.
     */
    private val blackList: MutableList<Class<*>> = ArrayList()
    private var autoMoveToEdge = true
    private var dragEnable = true
    private var onlyEdgeDragEnable = false

    /**
     * Wraps the layout in an EnsureFloatingView built from the application context rather than the
     * passed context.
     */
    fun customView(context: Context, @LayoutRes layoutResId: Int): EasyFloat {
        FloatingView.customView(
            EnsureFloatingView(
                context.getApplicationContext(),
                layoutResId
            )
        )
        return this
    }

    fun customView(floatingMagnetView: FloatingMagnetView): EasyFloat {
        FloatingView.customView(floatingMagnetView)
        return this
    }

    /**
     * Appends to the list rather than replacing it; no entry is ever removed.
     */
    fun blackList(blackList: List<Class<*>>): EasyFloat {
        this.blackList.addAll(blackList)
        return this
    }

    fun dragEnable(dragEnable: Boolean): EasyFloat {
        this.dragEnable = dragEnable
        FloatingView.dragEnable(dragEnable)
        return this
    }

    fun onlyEdgeDragEnable(dragEdgeEnable: Boolean): EasyFloat {
        this.onlyEdgeDragEnable = dragEdgeEnable
        FloatingView.onlyEdgeDragEnable(dragEdgeEnable)
        return this
    }

    fun setAutoMoveToEdge(autoMoveToEdge: Boolean): EasyFloat {
        this.autoMoveToEdge = autoMoveToEdge
        FloatingView.setAutoMoveToEdge(autoMoveToEdge)
        return this
    }

    fun setClickListener(clickListener: (view: View) -> Unit): EasyFloat {
        FloatingView.listener(clickListener)
        return this
    }

    fun setPosition(side: FloatingSide, bottom: Int): EasyFloat {
        FloatingView.setPosition(side, bottom)
        return this
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Blacklisted activities neither attach nor detach the view.
        if (isActivityInValid(activity)) {
            return
        }
        FloatingView.attach(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        if (isActivityInValid(activity)) {
            return
        }
        FloatingView.detach(activity)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // No blacklist check applies to configuration changes; every change is forwarded.
        FloatingView.onActivityConfigurationChanged(newConfig)
    }

    private fun isActivityInValid(activity: Activity): Boolean {
        for (clazz in blackList) {
            if (clazz == activity.javaClass) {
                return true
            }
        }
        return false
    }

    /**
     * Display floating buttons.
     * @param activity Current activity.
     */
    fun show(activity: Activity) {
        // Attached directly because this activity is already resumed, and callbacks registered
        // below only report later lifecycle events. The blacklist is not consulted for this call.
        FloatingView.attach(activity)
        activity.application.registerActivityLifecycleCallbacks(this)
        activity.application.registerComponentCallbacks(this)
    }

    /**
     * Dismiss floating buttons.
     * @param activity Current activity.
     */
    fun dismiss(activity: Activity) {
        // remove runs before detach, then both registrations are undone so later resumes no longer
        // reattach the view.
        FloatingView.remove()
        FloatingView.detach(activity)
        activity.application.unregisterActivityLifecycleCallbacks(this)
        activity.application.unregisterComponentCallbacks(this)
    }

    /**
     * Get view object of floating buttons.
     * @return The view of floating buttons.
     */
    fun getView(): View? {
        return FloatingView.getView()
    }
}
