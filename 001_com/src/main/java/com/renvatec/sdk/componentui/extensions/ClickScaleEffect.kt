/*
 * Touch-driven press feedback for any view. It replaces whatever touch listener the view already
 * had, and click listeners set separately, such as limitFastClick, still fire.
 */
package com.renvatec.sdk.componentui.extensions

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * 按下时缩小到 scale，抬起或取消时恢复；不消费事件，点击照常触发
 */
@SuppressLint("ClickableViewAccessibility")
fun View.clickScaleEffect(scale: Float = 0.9f, duration: Long = 100) {
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                v.animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
        }
        false
    }
}
