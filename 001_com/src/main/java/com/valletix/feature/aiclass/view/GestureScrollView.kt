/*
 * Reports horizontal swipes through callback while leaving vertical scrolling to ScrollView.
 */
package com.valletix.feature.aiclass.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class GestureScrollView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : ScrollView(context, attributeSet) {
    var downX = 0
    var downY = 0
    var moveX = 0
    var moveY = 0


    /**
     * 横向滑动超过阈值时回调，参数为是否向右滑动
     */
    var callback:((Boolean)->Unit)? = null
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev?.apply {
            val x = rawX.toInt()
            val y = rawY.toInt()

            // Raw screen coordinates keep the deltas free of the view's own scrolling; clearing
            // them on each down stops a tap from reusing an old swipe.
            when(this.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN->{
                    downX = x
                    downY = y
                    moveX = 0
                    moveY = 0
                }
                MotionEvent.ACTION_MOVE->{
                    moveX = x - downX
                    moveY = y - downY
                }
                MotionEvent.ACTION_UP->{
                    // Example: down at x 500 and last move at x 250 give moveX -250, a left swipe
                    // reported as false; the up event is then consumed and never reaches
                    // ScrollView.
                    if (Math.abs(moveX) > Math.abs(moveY) && Math.abs(moveX) > 200) {
                        if (moveX < 0) {
                            callback?.invoke(false)
                        }else callback?.invoke(true)
                        return true
                    }

                }
            }
        }

        return super.onTouchEvent(ev)
    }

}
