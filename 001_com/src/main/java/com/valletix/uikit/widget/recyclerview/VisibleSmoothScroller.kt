/*
 * A LinearSmoothScroller that, once the target view is found, scrolls only as far as needed to
 * pull the view back inside the list's edges, along whichever axis the layout manager scrolls. The
 * duration is the optional scrollTime, or otherwise the base class's time for that distance. The
 * move uses the inherited decelerate interpolator.
 */
package com.valletix.uikit.widget.recyclerview

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 可见item的自动定位滚动器
 */
class VisibleSmoothScroller(
    context: Context,
    //传入滚动耗时
    private val scrollTime: Int? = null
) : LinearSmoothScroller(context) {

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
        val layoutManager = layoutManager!!
        val helper = getOrientationHelper(layoutManager)!!
        val dx = distanceToCenter(layoutManager, targetView, helper)
        // A target that needs no correction falls back to the base class's handling.
        if (dx == 0) {
            super.onTargetFound(targetView, state, action)
            return
        }
        //滚动动画时间
        //自定义时间
        val time = scrollTime ?: calculateTimeForScrolling(dx)
        // With a time that is not positive, the action is not updated, so no extra scroll is
        // applied.
        if (time > 0) { //时间大于0
            // 是垂直还是水平
            if (layoutManager?.canScrollVertically() == true) {
                // 垂直
                action.update(0, dx, time, mDecelerateInterpolator)
            } else {
                // 水平
                action.update(dx, 0, time, mDecelerateInterpolator)
            }
        }
    }

    /**
     * Overflow past the end takes priority. Example: a decorated end of 1100 against helper.end
     * 1000 returns 100. Otherwise a start of -40 returns -40, and a view lying inside returns 0.
     * The start is compared with 0, so the start padding is not counted.
     */
    private fun distanceToCenter(layoutManager: RecyclerView.LayoutManager, targetView: View, helper: OrientationHelper): Int {
        // item的中点
        val targetViewMid: Int
        val targetViewSize = helper.getDecoratedMeasurement(targetView) //获得对应view的所测量大小
        targetViewMid = helper.getDecoratedStart(targetView) + targetViewSize / 2
        // 父布局的中点 RecyclerView
        val parentMid: Int
        parentMid = if (layoutManager.clipToPadding) {
            // getTotalSpace = RecyclerView 的宽度或高度减去padding
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            // getEnd = RecyclerView 的宽度或高度
            helper.end / 2
        }
        // 返回距离
        // 策略：
        // 如果targetView的右边或底部超出了父布局，那么取偏移量为 右边或底部-父布局
        // 否则若targetView左边或顶部超出父布局则取该值，不然为 0
        val end = helper.getDecoratedEnd(targetView)
        return if (end > helper.end) {
            end - helper.end
        } else {
            val start = helper.getDecoratedStart(targetView)
            if (start >= 0) {
                0
            } else {
                start
            }
        }
    }

    /**
     * Vertical is checked first, so a layout manager that scrolls both ways gets a vertical
     * helper.
     */
    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
        return if (layoutManager.canScrollVertically()) {
            // 当前是否可以上下滚动 (纵向的)
            OrientationHelper.createVerticalHelper(layoutManager)
        } else if (layoutManager.canScrollHorizontally()) {
            // 当前是否可以左右滚动 (横向的)
            OrientationHelper.createHorizontalHelper(layoutManager)
        } else {
            null
        }
    }
}
