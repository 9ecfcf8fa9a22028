package com.valletix.widget.floating.floatwindow

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Turns a floating view's touches into down, move (with the step since the last move) and up
 * calls. A touch that never moved past the touch slop is a click.
 */
class TouchProxy(private val listener: OnTouchEventListener) {

    interface OnTouchEventListener {
        fun onDown(x: Int, y: Int)
        fun onMove(x: Int, y: Int, dx: Int, dy: Int)
        fun onUp(x: Int, y: Int)
    }

    private var lastX = 0
    private var lastY = 0
    private var downX = 0
    private var downY = 0
    private var dragging = false

    fun onTouchEvent(v: View, event: MotionEvent): Boolean {
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x; downY = y; lastX = x; lastY = y
                dragging = false
                listener.onDown(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                if (!dragging && (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop)) dragging = true
                if (dragging) {
                    listener.onMove(x, y, x - lastX, y - lastY)
                    lastX = x; lastY = y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                listener.onUp(x, y)
                if (!dragging && event.action == MotionEvent.ACTION_UP) v.performClick()
            }
        }
        return true
    }
}
