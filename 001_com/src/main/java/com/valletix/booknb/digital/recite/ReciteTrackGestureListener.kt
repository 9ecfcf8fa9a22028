/*
 * Gesture listener for recite track views: it accepts the down event and overrides long press with
 * an empty body.
 */
package com.valletix.booknb.digital.recite

import android.view.GestureDetector
import android.view.MotionEvent

internal class ReciteTrackGestureListener : GestureDetector.SimpleOnGestureListener() {
    // 返回 true 以便继续接收后续手势事件
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }
}
