/*
 * Frame layout that lets the user drag its first child with a ViewDragHelper, snaps it to the
 * nearer side on release and lays it out at a remembered spot. The drag callback stores every new
 * position in lastLeft and lastTop, and onLayout places the child there instead of where the
 * frame's own layout put it. Configuration changes and saved state reduce the position to a side
 * plus a height ratio and rebuild lastLeft and lastTop for the new size. Subclasses hook in
 * through onScreenTouch, onViewClick and onDragStateChanged.
 */
package com.valletix.uikit.widget.floating.easyfloat.view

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
import com.valletix.utilkit.extension.manualWrapMeasure
import com.valletix.utilkit.utils.getScreenSize

@SuppressLint("ViewConstructor")
open class FloatingMagnetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        // Max press duration (ms) still counted as a click
        private const val TOUCH_TIME_THRESHOLD = 150
    }

    var clickListener: ((view: View) -> Unit)? = null
    /**
     * When true the horizontal clamp puts the child at one edge or the other, never in between.
     */
    var onlyEdgeDragEnable = false

    /**
     * Time of the last down on the child, compared on up with TOUCH_TIME_THRESHOLD to tell a tap
     * from a drag.
     */
    private var lastTouchDownTime = 0L
    private var dragState = 0
    private var lastTop = 0
    private var lastLeft = 0

    /**
     * True until the first drag or positionChange; while true onLayout copies the child's
     * gravity-based spot into lastLeft and lastTop instead of overriding it.
     */
    private var isInitial = true
    var dragEnable = true
    var autoMoveToEdge = true

    private val callback = object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean = dragEnable
        override fun clampViewPositionVertical(
            child: View,
            top: Int,
            dy: Int,
        ): Int = top.coerceAtLeast(paddingTop).coerceAtMost(height - child.height - paddingBottom)

        // With onlyEdgeDragEnable the child jumps to an edge instead of following the finger.
        // Example: width 1080, child 120, no padding gives maxLeft 960. Left 600 goes to 960,
        // left 500 goes to 0.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {

            val newLeft = paddingStart
            val maxLeft = width - child.width - paddingEnd

            return if (onlyEdgeDragEnable) {
                if (left >= width / 2) {
                    maxLeft
                } else {
                    newLeft
                }
            } else {
                left.coerceAtLeast(newLeft).coerceAtMost(maxLeft)
            }
        }

        override fun getViewVerticalDragRange(child: View): Int =
            height - child.height - paddingTop - paddingBottom

        override fun getViewHorizontalDragRange(child: View): Int =
            width - child.width - paddingStart - paddingEnd

        // Drag moves and settle frames both pass through here, so lastLeft and lastTop hold the
        // child's latest spot for the next onLayout.
        override fun onViewPositionChanged(
            changedView: View, left: Int, top: Int, dx: Int, dy: Int
        ) {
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

    private val dragHelper = ViewDragHelper.create(this, callback)

    /**
     * Interception is left to the helper, which takes the gesture from the children once it
     * becomes a drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragHelper.shouldInterceptTouchEvent(ev)

    open fun onScreenTouch() {

    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Top child under the touch point; null means the touch is on empty space.
        val captured = dragHelper.findTopChildUnder(
            event.x.toInt(), event.y.toInt()
        )
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                if (captured == null) {
                    onScreenTouch()
                } else {
                    lastTouchDownTime = System.currentTimeMillis()
                }
            }

            MotionEvent.ACTION_UP -> {
                if (captured == null) {
                } else if (System.currentTimeMillis() - lastTouchDownTime < TOUCH_TIME_THRESHOLD) {
                    onViewClick(event.x, event.y)
                }
            }
        }
        dragHelper.processTouchEvent(event)
        // Returning false when no child is under the touch lets the event go on to the views
        // behind this frame.
        return captured != null
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    private fun moveToEdge(childView: View) {
        if (!autoMoveToEdge) {
            return
        }
        // Example: width 1080 and a child 120 wide at left 400 put its centre at 460, below 540,
        // so it slides to paddingStart; at left 500 the centre is 560 and it slides to 960 with no
        // padding.
        val middle = width / 2
        val nearestXBorder = if (childView.left + childView.width / 2 < middle) {
            paddingStart
        } else {
            width - paddingEnd - childView.width
        }
        dragHelper?.smoothSlideViewTo(
            childView, nearestXBorder, childView.top
        )
        invalidate()
    }

    /**
     * After a rotation or resize, keeps the child on its side and at the same share of the height
     * in the new screen size; returns at once while the frame is GONE.
     */
    fun onActivityConfigurationChanged(newConfig: Configuration?) {
        if (this@FloatingMagnetView.visibility == View.GONE) return
        newConfig?.let {
            val view = this@FloatingMagnetView.getChildAt(0)
            val context = this@FloatingMagnetView.context
            var screenSize = context.getScreenSize(newConfig)

            var h = screenSize.second
            if (context.hasNavigationBar) {
                val barHeight = context.navigationBarHeight
                h -= barHeight
            }
            // The ratio comes from the current, pre-change height and is applied to the new height
            // less any navigation bar.
            positionChange(
                screenSize.first, h, view.left, getHeightRatio(this@FloatingMagnetView.height)
            )
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        super.onSaveInstanceState()
        // Only the child's left and its height ratio are saved; positionChange later turns any
        // non-zero left into the end edge.
        return SavedState(super.onSaveInstanceState()).also { stage ->
            stage.currentLeft = this.getChildAt(0)?.left ?: 0
            stage.topRatio = this.getHeightRatio(height)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        // State is restored before the first layout, while the size is still 0, so the position is
        // worked out once that layout has given the size, and then laid out again.
        post {
            positionChange(
                this.width, this.height, savedState.currentLeft, savedState.topRatio
            )
            requestLayout()
        }
    }

    /**
     * Turns the child's top into a fraction of layoutHeight: top 600 in a 2000 px frame gives 0.3,
     * a child at the very top gives 0, and one whose bottom reaches layoutHeight gives 1.
     */
    private fun getHeightRatio(layoutHeight: Int): Float {
        val mTarget = getChildAt(0)
        val top = mTarget.top
        val bottom = mTarget.bottom
        val context = context
        var navigationBarHeight = 0
        if (context.hasNavigationBar) {
            navigationBarHeight = context.navigationBarHeight
        }
        return when {
            top == 0 -> 0f
            bottom >= layoutHeight -> 1.0f
            else -> top / layoutHeight.toFloat()
        }
    }

    /**
     * Rebuilds lastLeft and lastTop for a frame of the given size and clears isInitial so the next
     * onLayout uses them.
     */
    private fun positionChange(
        layoutWidth: Int, layoutHeight: Int, childLeft: Int, topRatio: Float
    ) {
        isInitial = false
        val mTarget = getChildAt(0)
        @Suppress("DEPRECATION") mTarget.manualWrapMeasure()
        // A left of 0 stays 0 and any other left goes to the end edge: width 1080 and a child 120
        // wide give 960.
        lastLeft =
            if (childLeft == 0) 0 else (layoutWidth - mTarget.measuredWidth)
        lastTop = (topRatio * layoutHeight).toInt()

        // The top is pulled up so the child fits: ratio 1.0 in a 2000 px frame gives 2000, which a
        // 120 px child turns into 1880.
        if (lastTop + mTarget.measuredHeight > layoutHeight) {
            lastTop = layoutHeight - mTarget.measuredHeight
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (childCount > 0) {
            val childView = this.getChildAt(0)
            if (isInitial) {
                lastLeft = childView.left
                lastTop = childView.top
            }
            // The measured size read after manualWrapMeasure gives the width and height of the box
            // placed at lastLeft and lastTop.
            @Suppress("DEPRECATION") childView.manualWrapMeasure()
            childView.layout(
                lastLeft, lastTop, lastLeft + childView.measuredWidth,
                lastTop + childView.measuredHeight
            )
        }
    }

    /**
     * The parcel holds an int left, then a float ratio; the parcel constructor and writeToParcel
     * must keep this order.
     */
    class SavedState : BaseSavedState {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }

        var currentLeft = 0
        var topRatio = 0f

        constructor(superState: Parcelable?) : super(superState)
        constructor(source: Parcel) : super(source) {
            currentLeft = source.readInt()
            topRatio = source.readFloat()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(currentLeft)
            out.writeFloat(topRatio)
        }
    }

    /**
     * Called on a tap over the child with the up event's coordinates in this frame; empty here.
     */
    protected open fun onViewClick(x: Float, y: Float) {
    }

    // Drag state changed
    open fun onDragStateChanged(state: Int) {
    }
}
