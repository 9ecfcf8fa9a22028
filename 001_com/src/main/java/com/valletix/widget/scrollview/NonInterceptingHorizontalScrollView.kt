/*
 * Horizontal scroll view that neither intercepts nor consumes touches, so children get them and
 * unhandled events return to the parent. The user cannot drag it directly, so it scrolls only
 * through code.
 */
package com.valletix.widget.scrollview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * HorizontalScrollView不拦截事件
 */
class NonInterceptingHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false // 不拦截子视图的触摸事件
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false // 不消费触摸事件
    }
}
