/*
 * Makes a FrameLayout draggable anywhere inside its parent and snaps it to the nearer side when
 * released. onMeasure caches the parent's size, which onTouchEvent uses to clamp each move and to
 * choose the snap edge. A gesture that never passes the first-move threshold ends as a click, or
 * as a dismiss when it is released in the top-right 48 px corner.
 */
package com.valletix.uikit.widget.floating

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import kotlin.math.sqrt

/**
 * 类: 悬浮按钮 View
 */
class FloatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var isDrag: Boolean = false
    private var parentHeight: Int = 0
    private var parentWidth: Int = 0
    /**
     * Half the parent width, compared on release with the finger's raw x to choose the snap side.
     */
    private var screenWidthHalf: Int = 0
    private var lastX: Int = 0
    private var lastY: Int = 0
    var floatingDismissListener: OnFloatingDismissListener? = null
    /**
     * Only the first ACTION_MOVE of a gesture is held to the 3 px threshold; later moves always
     * drag.
     */
    private var firstMove = true

    fun interface OnFloatingDismissListener {
        fun onFloatingButtonDismiss()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Requires the parent to be a ViewGroup, or the cast fails. The cached size is refreshed
        // on every measure pass.
        parentHeight = (parent as ViewGroup).measuredHeight
        parentWidth = (parent as ViewGroup).measuredWidth
        screenWidthHalf = parentWidth / 2
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isDrag = false
                firstMove = true
                // Stops ancestors from intercepting the rest of the gesture.
                parent.requestDisallowInterceptTouchEvent(true)
                lastX = rawX
                lastY = rawY
            }
            MotionEvent.ACTION_MOVE -> {
                isDrag = true
                val dx = rawX - lastX
                val dy = rawY - lastY
                val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
                // A first move under 3 px is ignored. lastX and lastY are not updated, so the next
                // move is measured from the down point and small jitters add up until they pass
                // the threshold.
                if (distance < 3 && firstMove) {
                    isDrag = false
                    return false
                }
                if (firstMove) {
                    firstMove = false
                }

                // Moves by the delta since the last event, then clamps. With parentWidth 1080 and
                // width 160, newX 1000 becomes 920 and -20 becomes 0.
                var newX: Float = x + dx
                var newY: Float = y + dy

                when {
                    newX < 0 -> {
                        newX = 0f
                    }
                    newX > parentWidth - width -> {
                        newX = (parentWidth - width).toFloat()
                    }
                }

                if (newY < 0) {
                    newY = 0f
                }
                if (newY > parentHeight - height) {
                    newY = (parentHeight - height).toFloat()
                }

                x = newX
                y = newY

                lastX = rawX
                lastY = rawY
            }
            MotionEvent.ACTION_UP -> {
                // isDrag is false only when no move passed the threshold.
                if (!isDrag) {
                    val moveX = event.x
                    val moveY = event.y
                    // event.x and event.y are view-local, so this tests a 48 by 48 px square in
                    // the top-right corner.
                    if (moveX >= measuredWidth - 48 && moveY <= 48f) {
                        floatingDismissListener?.onFloatingButtonDismiss()
                    } else {
                        performClick()
                    }
                    return true
                }
                // 根据手指抬起时的位置决定悬浮球向左或右靠边
                this.isPressed = false
                // Compares the screen-relative rawX with half the parent width; a release at rawX
                // 600 with parentWidth 1080 snaps right. xBy moves by the remaining distance to
                // parentWidth - width, while the left case animates x to 0. Both run for 500 ms
                // with deceleration.
                if (rawX >= screenWidthHalf) {
                    this.animate().setInterpolator(DecelerateInterpolator()).setDuration(500)
                        .xBy((parentWidth - this.width - this.x)).start()
                } else {
                    ObjectAnimator.ofFloat(this, "x", this.x, 0f).apply {
                        this.interpolator = DecelerateInterpolator()
                        this.duration = 500
                        this.start()
                    }
                }
            }
        }
        // Consuming every event keeps the rest of the gesture coming here; the only false return
        // is for the ignored first move.
        return true
    }

    /**
     * Same as assigning floatingDismissListener directly; passing null clears it.
     */
    fun setOnFloatingButtonDismissListener(onFloatingDismissListener: OnFloatingDismissListener?) {
        this.floatingDismissListener = onFloatingDismissListener
    }
}
