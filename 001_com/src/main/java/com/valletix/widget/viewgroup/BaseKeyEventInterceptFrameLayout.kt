/*
 * A rounded layout that takes focus so it gets key events, lets a caller veto the back key and
 * reports every touch. For back-key events, dispatchKeyEvent asks backEventIntercept and swallows
 * the event when it returns false. dispatchTouchEvent calls touchListener after normal dispatch,
 * whatever the result.
 */
package com.valletix.widget.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.ImageView

import com.github.jaldezo.shapes.RoundRectView
import com.valletix.utilkit.extension.throttleFirst

/**
 * 可拦截返回键事件的圆角布局：backEventIntercept 返回 false 时消费返回键
 */
open class BaseKeyEventInterceptFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RoundRectView(context, attrs) {
    var touchListener: (() -> Unit)? = null
    var backClickListener: (() -> Unit)? = null
    var backEventIntercept: (() -> Boolean)? = null
    private var backImageView: ImageView? = null

    init {
        isClickable = true
        isFocusable = true//为了让该控件获取焦点
        isFocusableInTouchMode = true
        // The listener is read when a click happens, so backClickListener can be set after
        // construction.
        throttleFirst {
            backClickListener?.invoke()
        }
    }

    /**
     * Both ACTION_DOWN and ACTION_UP of a back press reach the check, so the lambda runs twice per
     * press. If it returns false, each event is consumed (true); if it returns true, normal
     * dispatch goes on.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return if (backEventIntercept == null || event == null) {
            super.dispatchKeyEvent(event)
        } else if (event.keyCode == KeyEvent.KEYCODE_BACK && !backEventIntercept!!()) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val handled = super.dispatchTouchEvent(ev)
        touchListener?.invoke()
        return handled
    }
}
