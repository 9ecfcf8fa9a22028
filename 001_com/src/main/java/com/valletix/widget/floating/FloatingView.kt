/*
 * A FrameLayout that can be dragged anywhere inside its parent and then glides horizontally to the
 * nearer side edge when released. onMeasure caches the parent's size on every measure pass, and
 * onTouchEvent uses it for clamping and snapping. Moves apply raw screen-coordinate deltas to the
 * view's x and y, clamped to the parent's bounds. A release without a drag calls the dismiss
 * listener if the finger is in the top-right 48 px corner, and performClick otherwise.
 */
package com.valletix.widget.floating

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

class FloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    // 父布局高度
    private var parentHeight = 0
    // 父布局宽度
    private var parentWidth = 0
    private var lastX = 0
    private var lastY = 0
    private var isDrag = false
    // 第一次移动
    private var firstMove = true
    var floatingDismissListener: OnFloatingDismissListener? = null
    private var screenWidthHalf = 0


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent is cast to ViewGroup without a check, and these cached sizes feed both the
        // drag clamps and the release snap.
        parentHeight = (parent as ViewGroup).measuredHeight
        parentWidth = (parent as ViewGroup).measuredWidth
        screenWidthHalf = parentWidth / 2
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isDrag = false
                firstMove = true
                parent.requestDisallowInterceptTouchEvent(true)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                isDrag = true
                val dx = x - lastX
                val dy = y - lastY
                val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
                // A first move under 3 px is ignored and lastX/lastY stay at the down point, so
                // small moves add up. Two 2 px moves give 4 px on the second, which then starts
                // the drag.
                if (distance < 3 && firstMove) {
                    isDrag = false
                    return false
                }
                if (firstMove) {
                    firstMove = false
                }
                // Inside this method x and y are the local raw finger coordinates, so this.x and
                // this.y are needed to reach the view's position.
                var translationX = this.x + dx
                var translationY = this.y + dy
                // With parentWidth 1080 and width 200, x is kept within 0 to 880.
                if (translationX < 0) {
                    translationX = 0f
                } else if (translationX > parentWidth - width) {
                    translationX = (parentWidth - width).toFloat()
                }
                if (translationY < 0) {
                    translationY = 0f
                }
                if (translationY > parentHeight - height) {
                    translationY = (parentHeight - height).toFloat()
                }
                this.x = translationX
                this.y = translationY
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP -> {
                if (isDrag) {
                    isPressed = false
                    // The side is chosen by the finger's raw screen x against half the parent
                    // width, not by the view's centre.
                    if (x >= screenWidthHalf) { // 向右面靠近
                        // xBy moves by the remaining distance to the right edge, while the left
                        // branch animates x to 0. Both take 500 ms with deceleration.
                        animate().setInterpolator(DecelerateInterpolator()).setDuration(500)
                            .xBy((parentWidth - width).toFloat() - this.x).start()
                    } else {
                        val oa = ObjectAnimator.ofFloat(this, "x", this.x, 0F)
                        oa.interpolator = DecelerateInterpolator()
                        oa.duration = 500
                        oa.start()
                    }
                } else {
                    // event.x and event.y are relative to this view, and the 48 value is in
                    // pixels, not dp.
                    val moveX = event.x
                    val moveY = event.y
                    if (moveX >= measuredWidth - 48 && moveY <= 48f) {
                        floatingDismissListener?.onFloatingButtonDismiss()
                    } else {
                        // 点击事件
                        performClick()
                    }
                }
            }
        }
        // Every event is claimed, and returning false for an early small move does not release the
        // gesture once down was consumed.
        return true
    }

    /**
     * 设置悬浮按钮关闭监听器
     */
    fun setOnFloatingButtonDismissListener(listener: OnFloatingDismissListener?) {
        // This has the same effect as assigning floatingDismissListener directly.
        floatingDismissListener = listener
    }

    /**
     * 悬浮按钮关闭监听器
     */
    interface OnFloatingDismissListener {
        /**
         * 关闭
         */
        fun onFloatingButtonDismiss()
    }
}
