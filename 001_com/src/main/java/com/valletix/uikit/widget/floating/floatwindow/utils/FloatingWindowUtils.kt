/*
 * Extension properties turn a floating view, a Kotlin class, an activity or a Java class into a
 * tag string, which is its canonical class name or an empty string when there is none.
 * isOnlyFirstLaunchActivity uses the activity tag as the key into
 * FwViewManager.ACTIVITY_LIFECYCLE_INFOS.
 */
package com.valletix.uikit.widget.floating.floatwindow.utils

import android.app.Activity
import com.valletix.uikit.widget.floating.floatwindow.api.AbsFwView
import com.valletix.uikit.widget.floating.floatwindow.manager.FwViewManager
import com.valletix.utilkit.extension.isMainLaunchActivity
import kotlin.reflect.KClass

val AbsFwView.tagName: String
    get() = this.javaClass.canonicalName ?: ""

val KClass<*>.tagName: String
    get() = this.java.canonicalName ?: ""

val Activity.tagName: String
    get() = this.javaClass.canonicalName ?: ""

val Class<*>.tagName: String
    get() = this.canonicalName ?: ""


object FloatingWindowUtils {

    fun isOnlyFirstLaunchActivity(activity: Activity): Boolean {
        val isMainActivity = activity.isMainLaunchActivity()
        val lifecycleInfo =
            FwViewManager.ACTIVITY_LIFECYCLE_INFOS[activity.tagName]
        // True only for the main launch activity that has a recorded entry whose
        // isInvokeStopMethod is false; a missing entry gives null, and null == false is false.
        return isMainActivity && lifecycleInfo?.isInvokeStopMethod == false
    }

}
