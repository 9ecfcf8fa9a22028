/*
 * A ConstraintLayout that the finger drags only vertically, while x stays pinned at parentWidth -
 * rightDistance - width. On down, dispatchTouchEvent records the start point and the parent's
 * size. On move, it clamps y between topDistance and parentHeight - bottomDistance. isNotDrag
 * decides whether children get events, so a completed drag never reaches them as a click. When
 * canDrag is false, every event goes to normal dispatch.
 */
package com.valletix.widget.floating

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.valletix.extension.dp2px

/**
 * 悬浮视图 自定义
 * 使用自定义容器让其可以跟随手势滑动
 */
class FloatActionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var downX = 0
    private var lastX = 0
    private var downY = 0
    private var lastY = 0
    private var isDrag = false
    private var parentHeight = 0
    private var parentWidth = 0
    private var rightDistance = 0
    private var bottomDistance = 0
    private var topDistance = 0

    //是否启用拖动功能
    var canDrag: Boolean = true

    init {
        // Defaults are in pixels converted from dp, and rightDistance stays 0 until setDistance is
        // called.
        bottomDistance = dp2px(context, 120f).toInt()
        topDistance = dp2px(context, 155f).toInt()
    }

    /**
     * This is true only when no drag is active and the view sits at one of its two pinned x
     * positions. Children receive events only in that case.
     */
    private val isNotDrag: Boolean
        get() = !isDrag && (x == (parentWidth - rightDistance - width).toFloat() || x == (parentWidth - width).toFloat())

    /**
     * Values are pixels in the same units as x and y, and they are stored without any range check.
     */
    fun setDistance(topDistance: Int, bottomDistance: Int, rightDistance: Int) {
        this.bottomDistance = bottomDistance
        this.topDistance = topDistance
        this.rightDistance = rightDistance
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (!canDrag) {
            return super.dispatchTouchEvent(event)
        }
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Pressed state is set by hand because the events that follow may be consumed here
                // rather than passed to children.
                isPressed = true
                isDrag = false
                parent.requestDisallowInterceptTouchEvent(true)
                downX = rawX
                lastX = rawX
                downY = rawY
                lastY = rawY
                if (parent is ViewGroup) {
                    parentHeight = (parent as ViewGroup).height
                    parentWidth = (parent as ViewGroup).width
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // If the parent's size is unknown, for example when the parent is not a ViewGroup,
                // moves are treated as taps.
                if (parentHeight <= 0 || parentWidth == 0) {
                    isDrag = false
                    return if (isNotDrag) super.dispatchTouchEvent(event) else true
                }
                isDrag = true
                val endX = rawX - downX
                val endY = rawY - downY
                // A 5 px slop is measured from the down point. A move of (4,4) gives 5.65,
                // truncated to 5, which still counts as a tap, while (4,5) gives 6.4 and starts a
                // drag.
                val distance = Math.sqrt((endX * endX + endY * endY).toDouble())
                if (Math.abs(distance.toInt()) <= 5) {
                    isDrag = false
                    return if (isNotDrag) super.dispatchTouchEvent(event) else true
                }
                // The step is relative to the previous event, not the down point, so each move
                // shifts y by the finger's latest motion.
                val disY = rawY - lastY
                val moveY = when {
                    y + disY < topDistance -> topDistance.toFloat()
                    // The limit applies to the view's top edge. With parentHeight 2000,
                    // bottomDistance 300, y 1650 and disY 100, 1750 exceeds 1700, so y becomes
                    // 1700.
                    y + disY > parentHeight - bottomDistance -> (parentHeight - bottomDistance).toFloat()
                    else -> y + disY
                }
                // x is re-pinned on every move, which keeps isNotDrag's first position check valid
                // once dragging ends.
                x = (parentWidth - rightDistance - width).toFloat()
                y = moveY
                lastX = rawX
                lastY = rawY
            }
            MotionEvent.ACTION_UP -> {
                // After a drag, the up event is swallowed and only the pressed state is cleared,
                // so no click reaches the children.
                if (!isNotDrag) {
                    isPressed = false
                } else {
                    val handled = super.dispatchTouchEvent(event)
                    isPressed = false
                    return handled
                }
            }
        }
        return if (isNotDrag) super.dispatchTouchEvent(event) else true
    }
}
