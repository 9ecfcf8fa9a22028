/*
 * Adjusts orientation handling on API 26 only, using reflection. isTranslucentOrFloating reads the
 * internal Window styleable array, obtains the activity's styled attributes for it, and invokes
 * the hidden static ActivityInfo.isTranslucentOrFloating on them. fixOrientation uses that result
 * to set the activity's private mActivityInfo.screenOrientation to UNSPECIFIED. Any reflection
 * failure is printed and treated as false, or as no change.
 */
package com.valletix.utilkit.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import java.lang.reflect.Method

object FixedOrientation {
    /**
     * Android 8.0兼容性修复
     */
    fun isTranslucentOrFloating(activity: Activity): Boolean {
        var isTranslucentOrFloating = false
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                val f = Class.forName("com.android.internal.R\$styleable")
                    .getField("Window")
                val ta = activity.obtainStyledAttributes(f[null] as IntArray)
                val m: Method = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating",
                    TypedArray::class.java
                )
                m.setAccessible(true)
                isTranslucentOrFloating = try {
                    m.invoke(null, ta) as Boolean
                } finally {
                    // The TypedArray is recycled even when the invoke throws.
                    ta.recycle()
                }
                m.setAccessible(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return isTranslucentOrFloating
    }

    fun fixOrientation(activity: Activity) {
        if (isTranslucentOrFloating(activity)) {
            try {
                val field = Activity::class.java
                    .getDeclaredField("mActivityInfo")
                field.setAccessible(true)
                val o = field[activity] as ActivityInfo
                // This changes the ActivityInfo instance that the activity itself holds, since the
                // field is read straight from the activity.
                o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                field.setAccessible(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
