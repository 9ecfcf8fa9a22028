/*
 * FrameLayout whose first child is a button the user drags with a ViewDragHelper, kept inside the
 * padding and slid to the nearer left or right edge on release. Short taps on the child become
 * onViewClick calls and touches on empty area become onScreenTouch calls, both open for
 * subclasses. The child's position lives in lastLeft and lastTop, written by the drag callback,
 * configuration changes and state restore, and onLayout places the child there.
 */
package com.valletix.widget.floating.easyfloat.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.valletix.extension.manualWrapMeasure
import com.valletix.utils.getScreenSize

/**
 *@description：浮窗控件
 */
 open class FloatingMagnetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {


    /**
     * 点击事件监听器
     */
    var clickListener: ((View) -> Unit)? = null

    /**
     * 触摸点击时间，用于实现点击事件
     */
    private var lastTouchDownTime: Long = 0

    /**
     * 当前拖拽状态
     */
    private var dragState = 0

    /**
     * 当前浮窗左边界位置
     */
    private var lastLeft = 0

    /**
     * 当前浮窗上边界位置
     */
    private var lastTop = 0

    /**
     * 是否初始化
     */
    private var isInitial = true

    /**
     * 是否可拖动
     */
    var dragEnable = true

    /**
     * 是否可贴边移动
     */
    var autoMoveToEdge = true

    /**
     * 只有在边缘才可以拖动
     */
    var onlyEdgeDragEnable: Boolean = false


    /**
     * Lets the drag helper take over a gesture that starts on a child once it moves past touch
     * slop, so children with their own click handling can still be dragged.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Hit-test in this layout's coordinates; null means the touch is on empty area.
        val child = dragHelper.findTopChildUnder(event.x.toInt(), event.y.toInt())
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN ->
                if (child == null) {
                    onScreenTouch()
                } else {
                    lastTouchDownTime = System.currentTimeMillis()
                }
            // A click is decided by time alone: down at 1000 ms and up at 1120 ms gives 120 < 150
            // and counts even if the finger moved, while up at 1200 ms does not.
            MotionEvent.ACTION_UP -> if (child != null && System.currentTimeMillis() - lastTouchDownTime < TOUCH_TIME_THRESHOLD)
                onViewClick(event.x, event.y)
        }
        dragHelper.processTouchEvent(event)
        // Returning false on ACTION_DOWN over empty area hands the rest of that gesture to the
        // views beneath.
        return child != null
    }

    open fun onScreenTouch() {

    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }


    /**
     * 到边界测移动
     *
     * @param childView 拖拽的View
     */
    private fun moveToEdge(childView: View) {
        if (!autoMoveToEdge) return

        // Example: width 1080 with no padding and a 200-wide child at left 300 has its centre at
        // 400 < 540 and slides to 0; at left 500 the centre is 600 and it slides to 880. The top
        // is kept.
        val middle = width / 2

        // childView.left + childView.width / 2 < middle ? 左边滑动 : 右边滑动
        val destLeft = if (childView.left + childView.width / 2 < middle) paddingStart else width - paddingEnd - childView.width

        dragHelper.smoothSlideViewTo(childView, destLeft, childView.top)

        invalidate()

    }

    protected open fun onViewClick(x: Float, y: Float) {

    }

    /**
     * Declared above dragHelper because property initializers run top to bottom and
     * ViewDragHelper.create needs this object already set.
     */
    private val callback: ViewDragHelper.Callback = object : ViewDragHelper.Callback() {

        // Any child may be captured while dragEnable is true; with it false, taps still reach
        // onTouchEvent but nothing moves.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return dragEnable
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {

            val paddingLeft = paddingStart

            val paddingRight = width - child.width - paddingEnd

            // Edge-only mode tests the proposed left, not the centre: width 1080, child 200, no
            // padding, left 600 ≥ 540 gives 880 and left 100 gives 0, so the child jumps between
            // the edges.
            return if (onlyEdgeDragEnable) {

                if (left >= width / 2) paddingRight else paddingLeft

            } else {

                left.coerceAtLeast(paddingLeft).coerceAtMost(paddingRight)
            }
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {

            val paddingTop = paddingTop

            val paddingBottom = height - child.height - paddingBottom

            return top.coerceAtLeast(paddingTop).coerceAtMost(paddingBottom)
        }

        // ViewDragHelper uses these ranges in its touch-slop check when deciding whether to
        // intercept a drag.
        override fun getViewVerticalDragRange(child: View): Int {
            return height - child.height - paddingTop - paddingBottom
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return width - child.width - paddingStart - paddingEnd
        }

        // Runs for every step of a drag or slide; storing the position keeps the next onLayout
        // from putting the child back at its gravity position, and clearing isInitial stops
        // onLayout from adopting the child's own bounds.
        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            super.onViewPositionChanged(changedView, left, top, dx, dy)
            lastLeft = left
            lastTop = top
            isInitial = false
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            moveToEdge(releasedChild)
        }

        override fun onViewDragStateChanged(state: Int) {
            super.onViewDragStateChanged(state)
            dragState = state
            onDragStateChanged(state)
        }

    }

    /**
     * 处理拖缩的helper类
     */
    private var dragHelper: ViewDragHelper = ViewDragHelper.create(this, callback)

    open fun onDragStateChanged(state: Int) {

    }

    /**
     * 处理悬浮窗横竖屏切换
     */
    fun onActivityConfigurationChanged(newConfig: Configuration?) {
        if (this.visibility == View.GONE) return
        newConfig?.let {
            val contentView = getChildAt(0)
            // The first value is used as the new width and the second, less the navigation bar
            // when there is one, as the new height.
            val pair = getScreenSize(context, newConfig)
            var height = pair.second
            if (context.hasNavigationBar) height -= context.navigationBarHeight
            // Only whether contentView.left is 0 matters, and the ratio is taken against the
            // layout's current height; the new position applies at the next onLayout.
            positionChange(pair.first, height, contentView.left, getHeightRatio(this.height))
        }
    }


    override fun onSaveInstanceState(): Parcelable? {
        super.onSaveInstanceState()
        val parcelable = super.onSaveInstanceState()
        val myState = SavedState(parcelable)
        val child = getChildAt(0)
        myState.currentLeft = child?.left ?: 0
        myState.topRatio = getHeightRatio(this.height)
        return myState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val myState = state as SavedState
        super.onRestoreInstanceState(myState.superState)
        // State is restored before the first layout, while the size is still 0, so the position is
        // worked out once that layout has given the size, and then laid out again.
        post {
            positionChange(this.width, this.height, myState.currentLeft, myState.topRatio)
            requestLayout()
        }
    }

    private fun getHeightRatio(layoutHeight: Int): Float {
        val child = getChildAt(0)
        val top = child.top
        val bottom = child.bottom
        val navigationBarHeight = if (context.hasNavigationBar) context.navigationBarHeight else 0

        // Example: top 480 in a 1920-high layout gives 0.25; a child at the very top gives 0 and
        // one reaching the bottom gives 1.
        return when {
            top == 0 -> 0F
            bottom >= layoutHeight -> 1F
            else -> top / layoutHeight.toFloat()
        }
    }

    private fun positionChange(layoutWidth: Int, layoutHeight: Int, left: Int, topRatio: Float) {
        isInitial = false
        val child = getChildAt(0)!!
        child.manualWrapMeasure()
        // Left only picks a side: 0 stays at the start, any other value pins the child to the
        // right edge, e.g. width 1080 and a 200-wide child give 880; padding is not applied.
        lastLeft = if (left == 0) 0 else layoutWidth - child.measuredWidth
        // Example: ratio 0.25 of 1920 gives 480; ratio 1 gives 1920, which the next check lowers
        // to 1920 minus the child's measured height.
        lastTop = (topRatio * layoutHeight).toInt()
        if (lastTop + child.measuredHeight > layoutHeight) {
            lastTop = layoutHeight - child.measuredHeight
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only the first child is repositioned; any other children keep FrameLayout's placement.
        if (childCount > 0) {
            val child = getChildAt(0)
            // Only the first layout adopts where FrameLayout placed the child by gravity and
            // margins; afterwards the stored position wins.
            if (isInitial) {
                lastLeft = child.left
                lastTop = child.top
            }
            child!!.manualWrapMeasure()
            child.layout(lastLeft, lastTop, lastLeft + child.measuredWidth, lastTop + child.measuredHeight)
        }
    }

    /**
     * 状态数据类
     */
    class SavedState : BaseSavedState {

        /**
         * Only whether this is 0 matters on restore, as positionChange uses it to choose a side.
         */
        var currentLeft = 0
        var topRatio = 0f

        constructor(superState: Parcelable?) : super(superState) {}

        constructor(source: Parcel) : super(source) {
            currentLeft = source.readInt()
            topRatio = source.readFloat()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(currentLeft)
            out.writeFloat(topRatio)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up
             * by name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState?> = object : Parcelable.Creator<SavedState?> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    companion object {
        /**
         * 触发点击事件的最短按压时间
         */
        private const val TOUCH_TIME_THRESHOLD = 150
    }

}
