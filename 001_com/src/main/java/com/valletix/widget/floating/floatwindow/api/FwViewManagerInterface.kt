/*
 * Contract for a component that attaches floating views to activities and passes on activity
 * lifecycle, configuration and visibility changes. Only onActivityResume and onActivityBackResume
 * have default empty bodies, and every other member must be implemented. attach takes an FwIntent
 * plus an optional nullable isConfigChanged that defaults to null.
 */
package com.valletix.widget.floating.floatwindow.api

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.valletix.widget.floating.floatwindow.data.FwIntent
import com.valletix.widget.floating.floatwindow.data.VisibleType

interface FwViewManagerInterface {
    fun getFwView(activity: Activity?): AbsFwView?

    fun attach(fwIntent: FwIntent, isConfigChanged: Boolean? = null)

    fun detach(activity: Activity?)

    fun detachAll()

    fun onActivityResume(activity: Activity?) {}

    fun dispatchOnActivityResumed(activity: Activity?)

    fun onActivityStopped(activity: Activity?)

    fun onActivityPaused(activity: Activity?)

    fun onActivityDestroyed(activity: Activity?)

    fun onActivityBackResume(activity: Activity?) {}

    fun dispatchOnConfigChanged(activity: Activity?)

    fun changeFwVisible(type: VisibleType, activity: FragmentActivity)

    fun bringFwToFront(activity: FragmentActivity)

    fun isAttached(activity: FragmentActivity): Boolean

    fun onAttachedListener(listener:(Boolean)->Unit)
}
