/*
 * A FrameLayout that passes touches reaching its own onTouchEvent to grandchildren inside children
 * tagged TAG. That only happens when no child consumed the event first. checkChildTouch scans
 * children in index order, considers only visible ViewGroups with the tag, and returns the first
 * grandchild whose on-screen bounds contain the raw touch point. onTouchEvent then moves a copy of
 * the event into that view's coordinates, dispatches it and recycles it.
 */
package com.valletix.widget.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 将触摸事件转发给 tag 为 tag_clip 的子布局中被触摸到的子 View
 */
open class ClipFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {
    companion object {
        const val TAG = "tag_clip"
    }

    /**
     * For example, with this layout at screen (0,100) and the target at (50,300), the offset is
     * (-50,-200), so a local touch at (60,220) reaches the target as (10,20).
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchView = checkChildTouch(event.rawX, event.rawY)
        return if (touchView != null) {
            // A copy is shifted from this layout's coordinates into the target's before dispatch,
            // so the original event stays untouched.
            val newEvent = MotionEvent.obtain(event)
            val location = IntArray(2)
            touchView.getLocationOnScreen(location)
            val ownLocation = IntArray(2)
            getLocationOnScreen(ownLocation)
            newEvent.offsetLocation(
                (ownLocation[0] - location[0]).toFloat(),
                (ownLocation[1] - location[1]).toFloat()
            )
            val handled = touchView.dispatchTouchEvent(newEvent)
            newEvent.recycle()
            handled
        } else {
            // With no match, FrameLayout's own handling decides the result.
            super.onTouchEvent(event)
        }
    }

    private fun checkChildTouch(x: Float, y: Float): View? {
        val location = IntArray(2)
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            // The tag is compared with equals, so only a String tag equal to "tag_clip" qualifies.
            if (childView.tag != TAG) continue
            if (childView is ViewGroup && childView.visibility == View.VISIBLE) {
                for (j in 0 until childView.childCount) {
                    val clipView = childView.getChildAt(j)
                    // One location array is reused for every grandchild, since each call
                    // overwrites both slots before they are read.
                    clipView.getLocationOnScreen(location)
                    val viewX = location[0]
                    // The first grandchild to match wins, so where grandchildren overlap, the
                    // lower index is chosen.
                    if (x >= viewX && y > location[1] && x <= viewX + clipView.width && y <= location[1] + clipView.height) {
                        return clipView
                    }
                }
            }
        }
        return null
    }
}
