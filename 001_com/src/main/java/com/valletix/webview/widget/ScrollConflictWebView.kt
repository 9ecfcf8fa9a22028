/*
 * Extends BaseWebView to drop touch events: all of them while the callback returns true, and every
 * ACTION_MOVE otherwise.
 */
package com.valletix.webview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 解决webView和list、viewpage滑动冲突
 */
class ScrollConflictWebView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : BaseWebView(context, attributeSet) {

    var shouldInterceptTouchEventCallback: (() -> Boolean)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // An unset callback counts as false.
        if (shouldInterceptTouchEventCallback?.invoke() == true) {
            return false
        }
        /*不分发移动事件*/
        if (ev.action == MotionEvent.ACTION_MOVE) return false
        return super.dispatchTouchEvent(ev)
    }

}
