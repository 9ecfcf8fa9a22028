/*
 * Smooth scroller that, once the target view is laid out, scrolls only as far as needed to make it
 * fully visible. onTargetFound gets that distance along the scrolling axis from distanceToCenter;
 * zero falls back to LinearSmoothScroller's default handling, otherwise the action is updated with
 * the distance and either the fixed scrollTime or a time computed from the distance.
 */
package com.valletix.widget.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class VisibleSmoothScroller(context: Context, private val scrollTime: Int? = null) : LinearSmoothScroller(context) {

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
        // Both !! throw if the scroller has no layout manager or it scrolls in neither direction.
        val layoutManager = layoutManager!!
        val helper = getOrientationHelper(layoutManager)!!
        val distance = distanceToCenter(layoutManager, targetView, helper)
        if (distance == 0) {
            super.onTargetFound(targetView, state, action)
        } else {
            // A time of 0 or less leaves the action unchanged.
            val time = scrollTime ?: calculateTimeForScrolling(distance)
            if (time > 0) {
                val hasVertical = layoutManager?.canScrollVertically()
                if (hasVertical != null && hasVertical) {
                    action.update(0, distance, time, mDecelerateInterpolator)
                } else {
                    action.update(distance, 0, time, mDecelerateInterpolator)
                }
            }
        }
    }

    // Returns only the distance needed to bring the target fully into view
    private fun distanceToCenter(layoutManager: RecyclerView.LayoutManager, targetView: View, helper: OrientationHelper): Int {
        val childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
        val containerCenter = if (layoutManager.clipToPadding) helper.startAfterPadding + helper.totalSpace / 2
        else helper.end / 2
        // A target past the end gives a positive distance, e.g. end 1000 and target end 1080 gives
        // 80; a target starting before 0 gives its negative start; otherwise 0. Bounds are 0 and
        // end, not the padded ones.
        val distance = if (helper.getDecoratedEnd(targetView) > helper.end) helper.getDecoratedEnd(targetView) - helper.end
        else if (helper.getDecoratedStart(targetView) >= 0) 0
        else helper.getDecoratedStart(targetView)
        return distance
    }

    /**
     * Vertical wins when both directions scroll; null when neither does.
     */
    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? = when {
        layoutManager.canScrollVertically() -> OrientationHelper.createVerticalHelper(layoutManager)
        layoutManager.canScrollHorizontally() -> OrientationHelper.createHorizontalHelper(layoutManager)
        else -> null
    }
}
