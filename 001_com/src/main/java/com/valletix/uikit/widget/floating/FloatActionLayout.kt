/*
 * Wraps child content in a ConstraintLayout that the user can drag up and down while it stays
 * pinned against the parent's right side. dispatchTouchEvent handles the gesture before the
 * children see it. ACTION_DOWN records the start point and the parent size, ACTION_MOVE clamps y
 * and forces x, and ACTION_UP reaches the children only when no drag happened. The drag and slop
 * state is kept in fields shared across events, so each gesture must begin with ACTION_DOWN.
 */
package com.valletix.uikit.widget.floating

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.valletix.utilkit.extension.dp2px
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Drags vertically only and pins x to parentWidth - rightDistance - width. Distances are in px; the top and
 * bottom defaults come from dp.
 */
class FloatActionLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Raw screen coordinates of ACTION_DOWN, used to measure the finger's total travel against the
     * 5 px slop.
     */
    private var downX: Int = 0
    private var downY: Int = 0
    private var lastX: Int = 0
    private var lastY: Int = 0
    /**
     * Parent size, captured on every ACTION_DOWN; while it is unknown, moves do not drag.
     */
    private var parentHeight: Int = 0
    private var parentWidth: Int = 0
    private var isDrag: Boolean = false
    private var topDistance = 0
    private var bottomDistance = 0
    private var rightDistance = 0
    var canDrag = true

    // True when not dragging and the view sits at its right-edge position
    private val isNotDrag: Boolean
        get() = !isDrag && (this.x == (parentWidth - rightDistance - this.width).toFloat() ||
                this.x == (parentWidth - this.width).toFloat())

    /**
     * Defaults until setDistance is called: 120 dp kept clear at the bottom and 155 dp at the top.
     * rightDistance stays 0, so x sits flush with the parent's right edge.
     */
    init {
        bottomDistance = dp2px(context , 120f).toInt()
        topDistance = dp2px(context, 155f).toInt()
    }

    /**
     * Takes px values in the order top, bottom, right; the new bounds apply from the next
     * ACTION_MOVE.
     */
    fun setDistance(top: Int, bottom: Int, right: Int) {
        this.bottomDistance = bottom
        this.topDistance = top
        this.rightDistance = right
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // With dragging off, the layout behaves like a plain ConstraintLayout.
        if (!canDrag) return super.dispatchTouchEvent(ev)
        var newY = 0f
        val rawX = ev.rawX.toInt()
        val rawY = ev.rawY.toInt()
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                this.isPressed = true
                isDrag = false
                // Keeps ancestors from intercepting the gesture once the finger starts moving.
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
                if (parentHeight <= 0 || parentWidth == 0) {
                    isDrag = false
                } else {
                    isDrag = true
                    val dy = rawY - lastY
                    val moveX = rawX - downX
                    val moveY = rawY - downY
                    val distance = abs(sqrt((moveX * moveX + moveY * moveY).toDouble()).toInt())
                    // Total travel from the down point of at most 5 px counts as a tap. For
                    // example, moveX 3 and moveY 4 give 5, so the event still reaches the children
                    // if the view sits at a pinned x.
                    if (distance <= 5) {
                        isDrag = false
                        return !isNotDrag || super.dispatchTouchEvent(ev)
                    }
                    // Clamp example with topDistance 400, bottomDistance 300 and parentHeight
                    // 2000: y + dy = 350 gives 400, 1800 gives 1700, and 900 stays.
                    newY = if (y + dy < topDistance) {
                        (topDistance).toFloat()
                    } else if (y + dy > parentHeight - bottomDistance) {
                        (parentHeight - bottomDistance).toFloat()
                    } else {
                        y + dy
                    }
                    // x is rewritten on every move, snapping the view to parentWidth -
                    // rightDistance - width even if it was placed elsewhere.
                    this.x = (parentWidth - rightDistance - this.width).toFloat()
                    this.y = newY
                    lastX = rawX
                    lastY = rawY
                }
            }
            // After a real drag, isDrag is still true, so the up is swallowed and the children get
            // no click. After a tap at a pinned position, the up is dispatched before the pressed
            // state is cleared.
            MotionEvent.ACTION_UP -> if (!isNotDrag) {
                this.isPressed = false
            } else {
                val handled = super.dispatchTouchEvent(ev)
                this.isPressed = false
                return handled
            }
        }
        // Returns true without dispatching whenever a drag is active or x is off both pinned
        // positions. Other actions, such as ACTION_CANCEL, also end here.
        return !isNotDrag || super.dispatchTouchEvent(ev)
    }
}
