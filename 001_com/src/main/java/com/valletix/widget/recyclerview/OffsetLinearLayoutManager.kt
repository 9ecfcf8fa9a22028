/*
 * Linear layout manager that reports vertical scroll offset as the recorded heights of all items
 * above the first visible one plus the part of that item scrolled off the top.
 */
package com.valletix.widget.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OffsetLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    private val heightMap = mutableMapOf<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Heights are stored by adapter position on every completed layout.
        for (i in 0 until childCount) {
            getChildAt(i)?.let { heightMap[getPosition(it)] = it.height }
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0
        val firstVisiblePosition = findFirstVisibleItemPosition()
        val firstVisibleItem = findViewByPosition(firstVisiblePosition)
        return if (firstVisibleItem != null) {
            // Example: items 0 and 1 recorded as 100 and 80, first visible position 2 at y -30
            // gives 30 + 180 = 210.
            var scrollY = -firstVisibleItem.y.toInt()
            for (i in 0 until firstVisiblePosition) {
                // Positions never laid out add 0.
                scrollY += heightMap[i] ?: 0
            }
            scrollY
        } else 0
    }
}
