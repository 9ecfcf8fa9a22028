/*
 * Lets the user drag its children with a ViewDragHelper, keeping each child inside the padding and
 * below an extra topArea offset. A gesture enters through onInterceptTouchEvent, which hands it to
 * the helper; once the helper takes it, onTouchEvent feeds it the rest. The callback clamps every
 * move and records where the child ended on release. onLayout uses that record so that a later
 * relayout puts the first child back where it was dragged. dragStart runs on each ACTION_DOWN, and
 * dragEnd runs from the touch handlers or the release callback.
 */
package com.valletix.uikit.widget.drag

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * desc   : 可拖拽的view
 */
class DragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Both stay null until setOnDragListener is called, so the invoke calls do nothing before
     * then.
     */
    private var dragStart: (() -> Unit)? = null
    private var dragEnd: (() -> Unit)? = null
    /**
     * Public and set by the caller; it raises the smallest allowed top in
     * clampViewPositionVertical.
     */
    var topArea: Int = 0  // 顶部距离，暨Y轴偏移量，用于处理状态栏的高度
    private var lastLeft: Int = 0  // view最后的左边起始值, 用于刷新后的布局
    private var lastTop: Int = 0   // view最后的顶部起始值, 用于刷新后的布局
    /**
     * On the first layout the child's own position is recorded rather than replaced.
     */
    private var isFirst = true // 是否为第一次绘制

    //拖动监听回调
    private val callback = object : ViewDragHelper.Callback() {
        //当有一个View需要捕获手势的时候调用
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            //返回true表示捕获该View，此处任意子View均可拖动
            return true
        }

        //视图水平拖动时该方法将会被调用
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            //left：新的位置，dx：移动距离，限制在当前界面可移动
            return left.coerceAtLeast(paddingLeft)
                .coerceAtMost(width - child.width - paddingRight)
        }

        //视图手指释放时调用
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            dragEnd?.invoke()
            // Stored so that onLayout can put the child back here after a relayout.
            lastLeft = releasedChild.left
            lastTop = releasedChild.top
        }

        //视图垂直拖动时该方法将会被调用
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // With paddingTop 0, topArea 60, height 1000, a 200 high child and paddingBottom 0,
            // top is kept within 60..800. If the child does not fit, the upper bound wins because
            // it is applied last.
            val dragMinY = paddingTop + topArea
            val dragMaxY = height - child.height - paddingBottom
            //top：新的位置，dy：移动距离，限制于当前Y轴方向可移动的位置
            return top.coerceAtLeast(dragMinY).coerceAtMost(dragMaxY)
        }

        //垂直方向可拖动的范围
        override fun getViewVerticalDragRange(child: View): Int {
            // A positive range lets the helper treat vertical movement past the touch slop as a
            // drag; the horizontal range keeps the Callback default.
            return height - child.height
        }
    }

    //创建拖动帮助器实例，传入当前上下文的拖动监听回调
    private val dragHelper: ViewDragHelper =
        ViewDragHelper.create(this, callback)

    /**
     * 拦截事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // dragEnd fires once per gesture: here, in onTouchEvent when nothing was captured, or on
        // release.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Runs on every down, before the helper has decided whether to drag.
            dragStart?.invoke()
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            dragEnd?.invoke()
        }
        // Becomes true once the helper starts dragging, and then the rest of the gesture comes to
        // onTouchEvent.
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    /**
     * 处理触摸事件
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Read before processing, because processing an up or cancel releases the captured view
        // and onViewReleased already fires dragEnd.
        val wasCaptured = dragHelper.capturedView != null
        // 让ViewDragHelper中的实例处理touch事件
        dragHelper.processTouchEvent(event)
        if (!wasCaptured && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
            dragEnd?.invoke()
        }
        // Always true, so this layout keeps receiving the gesture after the down event.
        return true
    }

    /**
     * 设置拖动事件监听方法
     * @param dragStart Function0<Unit>
     * @param dragEnd Function0<Unit>
     */
    fun setOnDragListener(dragStart: () -> Unit, dragEnd: () -> Unit) {
        // A second call replaces both earlier callbacks.
        this.dragStart = dragStart
        this.dragEnd = dragEnd
    }

    /**
     * 重新布局时恢复子view最后拖动到的位置
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only the first child is tracked and restored.
        val child = getChildAt(0)
        if (isFirst) {
            lastLeft = child.left
            lastTop = child.top
            isFirst = false
        } else {
            // Keeps the child's current size and moves it to the stored corner.
            child.layout(lastLeft, lastTop, lastLeft + child.width, lastTop + child.height)
        }
    }
}
