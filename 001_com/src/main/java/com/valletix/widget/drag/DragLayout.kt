/*
 * FrameLayout that lets the user drag its first child anywhere inside the padded bounds with
 * ViewDragHelper, and keeps the dropped position through later layout passes. Touch events go from
 * onInterceptTouchEvent and onTouchEvent into the helper. The callback clamps each move, and on
 * release it stores the child's left and top, which onLayout then reapplies in place of the normal
 * FrameLayout position. The optional start callback fires on each down event and the end callback
 * on up or cancel, so end can fire more than once in a single gesture. topArea keeps a band at the
 * top that the child cannot enter.
 */
package com.valletix.widget.drag

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.customview.widget.ViewDragHelper

class DragLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val callback = object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Any child may be captured, with any pointer.
            return true
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val minLeft = paddingLeft
            val maxRight = width - child.width - paddingRight
            // With width 500, a child 100 wide and 10 of padding on each side, left is kept
            // between 10 and 390.
            return left.coerceAtLeast(minLeft).coerceAtMost(maxRight) // 默认范围
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // topArea moves the upper limit down; with no padding and topArea 200 the child's top
            // cannot go above 200.
            val minTop = paddingTop + topArea
            val maxBottom = height - child.height - paddingBottom
            return top.coerceAtLeast(minTop).coerceAtMost(maxBottom)
        }

        // 垂直方向可拖动的范围
        override fun getViewVerticalDragRange(child: View): Int {
            // A nonzero vertical range lets the helper claim vertical drags that start on
            // clickable children.
            return height - child.height
        }

        // 抬手后
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            dragEnd?.invoke()
            // The saved position is what onLayout puts back on later layout passes.
            lastLeft = releasedChild.left
            lastTop = releasedChild.top
        }


    }
    private val dragHelper = ViewDragHelper.create(this, callback)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            dragStart?.invoke()
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            dragEnd?.invoke()
        }
        // The helper starts intercepting only once it decides a drag has begun, so plain taps
        // still reach the child.
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The capture state is read before processing, because an up event releases the view; a
        // drag that was captured has already reported its end through onViewReleased.
        val wasCaptured = dragHelper.capturedView != null
        dragHelper.processTouchEvent(event)
        if (!wasCaptured && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
            dragEnd?.invoke()
        }
        // Every event is consumed so the helper receives the rest of the gesture.
        return true
    }

    private var dragStart: (() -> Unit)? = null
    private var dragEnd: (() -> Unit)? = null

    var topArea = 0
    fun setOnDragListener(dragStart: () -> Unit, dragEnd: () -> Unit) {
        this.dragStart = dragStart
        this.dragEnd = dragEnd
    }

    private var isFirst = true
    private var lastLeft = 0
    private var lastTop = 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // This assumes at least one child and handles only the first.
        val childAt = getChildAt(0)
        // The first layout keeps the position FrameLayout gave the child as the starting point.
        if (isFirst) {
            lastLeft = childAt.left
            lastTop = childAt.top
            isFirst = false
        } else {
            // Later layouts move the child back to its saved spot, so a relayout does not snap it
            // back to its gravity position.
            childAt.layout(
                lastLeft,
                lastTop,
                lastLeft + childAt.width,
                lastTop + childAt.height
            )
        }
    }
}
