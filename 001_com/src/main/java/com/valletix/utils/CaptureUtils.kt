/*
 * Copies the activity's root decor view into a Bitmap through its drawing cache, and always turns
 * the cache off in finally; a failed copy is printed and null is returned.
 */
package com.valletix.utils

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import kotlin.jvm.JvmStatic

public object CaptureUtils {
    @JvmStatic
    fun screenshotView(activity: Activity): Bitmap? {
        // 需要截图的View
        val view: View = activity.window.decorView.rootView
        view.isDrawingCacheEnabled = true

        try {
            return Bitmap.createBitmap(view.drawingCache)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            view.isDrawingCacheEnabled = false
        }

        return null

    }
}
