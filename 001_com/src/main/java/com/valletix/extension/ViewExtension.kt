package com.valletix.extension

import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlin.math.min

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

fun View.scaleSize(scale: Float) {
    scaleX = scale
    scaleY = scale
}

/**
 * 按设计稿屏幕尺寸等比换算控件宽高（为 0 的边不改），返回换算比例
 */
fun View.scaleByDesignSize(context: Context, designWidth: Int, designHeight: Int, width: Int, height: Int): Float {
    val metrics = context.resources.displayMetrics
    val rate = min(metrics.widthPixels.toFloat() / designWidth, metrics.heightPixels.toFloat() / designHeight)
    scaleByDesignSize(context, width, height, rate)
    return rate
}

fun View.scaleByDesignSize(context: Context, width: Int, height: Int, rate: Float) {
    val lp = layoutParams ?: return
    if (width > 0) lp.width = (width * rate).toInt()
    if (height > 0) lp.height = (height * rate).toInt()
    layoutParams = lp
}
