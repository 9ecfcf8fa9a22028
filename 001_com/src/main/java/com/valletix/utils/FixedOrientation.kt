/*
 * On Android 8.0 (API 26) only, uses reflection to check whether an activity's window style is
 * translucent or floating. If so, it clears the activity's requested screen orientation by writing
 * SCREEN_ORIENTATION_UNSPECIFIED into its private mActivityInfo. On other versions, or when
 * reflection fails, nothing changes and errors are only printed.
 */
package com.valletix.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build

object FixedOrientation {
    // Reads the hidden ActivityInfo#isTranslucentOrFloating via reflection; only checked on API 26
    @SuppressLint("PrivateApi")
    fun isTranslucentOrFloating(activity: Activity): Boolean {

        @Suppress("NAME_SHADOWING") var result = false
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                val styleableClass = Class.forName("com.android.internal.R\$styleable")
                val ref = styleableClass.getField("Window").get(null)
                val ta = activity.obtainStyledAttributes(ref as IntArray)
                try {
                    val method = ActivityInfo::class.java.getMethod(
                        "isTranslucentOrFloating", TypedArray::class.java)
                    method.isAccessible = true

                    // The method is static, so invoke gets null as its receiver; it reads the
                    // window attributes obtained from the internal styleable array.
                    result = method.invoke(null, ta) as Boolean

                    method.isAccessible = false
                } finally {
                    // The TypedArray is recycled even if the reflective call throws.
                    ta.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return result
    }

    fun fixOrientation(activity: Activity) {
        if (isTranslucentOrFloating(activity)) {
            try {
                @Suppress("SpellCheckingInspection")
                val field = Activity::class.java.getDeclaredField("mActivityInfo")
                field.isAccessible = true

                // Changes the activity's own ActivityInfo object in place, so later reads of its
                // requested orientation see UNSPECIFIED.
                val o = field.get(activity)
                (o as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

                field.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
