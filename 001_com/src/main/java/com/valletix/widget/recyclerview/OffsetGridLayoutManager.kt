/*
 * Grid layout manager that estimates vertical scroll offset from heights recorded during layout.
 * After each completed layout it stores, per adapter position, the item height for the first
 * column and 0 for the other columns, so summing positions counts each row once;
 * computeVerticalScrollOffset adds that sum to how far the first visible item is scrolled past the
 * top.
 */
package com.valletix.widget.recyclerview

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OffsetGridLayoutManager constructor(
    context: Context,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    /**
     * Kept across layouts, so rows scrolled out of view keep their last height; positions never
     * laid out count as 0.
     */
    private val heightMap = mutableMapOf<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        var firstVisiblePosition = findFirstVisibleItemPosition()
        var lastVisiblePosition = findLastVisibleItemPosition()
        // With no visible items, or an inverted range, the map is left unchanged.
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0 || lastVisiblePosition < firstVisiblePosition) {
            return
        }
        while (firstVisiblePosition < lastVisiblePosition) {
            val child = findViewByPosition(firstVisiblePosition)
            if (child != null) {
                val layoutParams = child.layoutParams as LayoutParams
                // With 3 spans and 120 px rows, positions 0, 1 and 2 store 120, 0 and 0, so the
                // row adds 120 once.
                if (layoutParams.spanIndex==0) {
                    heightMap[firstVisiblePosition] = child.height
                } else {
                    heightMap[firstVisiblePosition] = 0
                }
            }
            firstVisiblePosition++
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0
        val firstVisiblePosition = findFirstVisibleItemPosition()
        val firstVisibleItem = findViewByPosition(firstVisiblePosition)
        // A partly hidden first item has a negative top, so top -40 gives 40 px already scrolled.
        val scrollY = -(firstVisibleItem?.top ?: 0)
        var fullHeight = 0
        for (i in 0 until firstVisiblePosition) {
            fullHeight += heightMap[i] ?: 0
        }
        return fullHeight + scrollY
    }
}
