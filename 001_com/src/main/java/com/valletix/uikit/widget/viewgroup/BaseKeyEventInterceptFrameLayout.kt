/*
 * Takes focus so back-key events reach it and lets backEventIntercept veto them. It runs
 * backClickListener through throttleFirst on its own clicks and reports every touch to
 * touchListener.
 */
package com.valletix.uikit.widget.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.ImageView
import com.github.jaldezo.shapes.RoundRectView
import com.valletix.utilkit.extension.throttleFirst

open class BaseKeyEventInterceptFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RoundRectView(context, attrs) {

    private var backImageView : ImageView? = null

    var backEventIntercept: (() -> Boolean)? = null

    var backClickListener: (() -> Unit)? = null

    var touchListener: (() -> Unit)? = null


    init {
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode  = true
        throttleFirst{
            backClickListener?.invoke()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val interceptListener = backEventIntercept
        // Both ACTION_DOWN and ACTION_UP of one back press pass here, so the callback runs twice
        // per press.
        if (interceptListener != null && event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // A false result consumes the event; true lets normal dispatch go on.
            if (!interceptListener.invoke())
                return true
            return super.dispatchKeyEvent(event)
        } else {
            return super.dispatchKeyEvent(event)
        }

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        var isTouch = super.dispatchTouchEvent(ev)
        // Called after each dispatched event, whether or not it was consumed.
        touchListener?.invoke()
        return isTouch
    }
}
