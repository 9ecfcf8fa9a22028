/*
 * Implements both interfaces, so one instance can be registered for activity lifecycle events and
 * for component callbacks such as configuration changes and low memory. Because the class is open
 * and every body is empty, a subclass overrides only the events it reacts to.
 */
package com.valletix.uikit.widget.floating.easyfloat.listener

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle

/**
 * Activity lifecycle and configuration callbacks that do nothing, so subclasses override only
 * what they need.
 */
open class SimpleActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks, ComponentCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    /**
     * Also empty; a subclass that must react to rotation or locale changes overrides this method.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {}
}
