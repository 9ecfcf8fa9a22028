/*
 * Captures the whole activity window from the decor root view's drawing cache and returns a copy,
 * so the cache can be released right away.
 */
package com.valletix.utilkit.utils

import android.app.Activity
import android.graphics.Bitmap

object CaptureUtils {
    @JvmStatic
    fun screenshotView(activity: Activity): Bitmap? {
        val view = activity.window.decorView.rootView
        // 打开图像缓存
        view.isDrawingCacheEnabled = true
        try {
            // 从缓存中获取当前屏幕的图片
            return Bitmap.createBitmap(view.drawingCache)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on success and on failure, after the copy is made, so the returned bitmap stays
            // valid.
            view.isDrawingCacheEnabled = false
        }
        // Reached when the cache is missing or copying it throws.
        return null
    }
}
