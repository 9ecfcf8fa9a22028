/*
 * A WebView that applies the default settings on creation and filters touches. It refuses every
 * event while shouldInterceptTouchEventCallback returns true.
 */
package com.renvatec.sdk.bookreader.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 介绍：解决滚动冲突的WebView
 *
 */
class ScrollConflictWebView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : BaseWebView(context, attributeSet) {

    init {
        WebSettingUtils.defaultSettings(context, this)
    }

    var shouldInterceptTouchEventCallback: (() -> Boolean)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        shouldInterceptTouchEventCallback?.let {
            if (it()) {
                return false
            }
        }

        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                // Move events are always refused, so touch moves never reach the WebView's own
                // handling.
                return false
            }
        }

        return super.dispatchTouchEvent(ev)
    }
}
