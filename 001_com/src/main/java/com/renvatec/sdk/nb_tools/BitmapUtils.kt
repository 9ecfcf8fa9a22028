/*
 * Checks that a Bitmap is usable, and resizes one by a factor with filtering.
 */
package com.renvatec.sdk.nb_tools

import android.graphics.Bitmap

/**
 * 图片有效性检查
 */
fun Bitmap?.isValid(): Boolean {
    if (this == null || this.isRecycled || this.width <= 0 || this.height <= 0) {
        return false
    }
    return true
}

/**
 * 图片压缩
 */
fun Bitmap.scaleBitmap(scale: Float): Bitmap {
    // The size truncates toward zero: scale 0.5 on 1080x1921 gives 540x960.
    val newWidth: Int = (this.width * scale).toInt()
    val newHeight: Int = (this.height * scale).toInt()
    return Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
}
