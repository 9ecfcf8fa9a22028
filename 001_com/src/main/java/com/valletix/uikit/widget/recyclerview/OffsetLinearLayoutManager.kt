/*
 * A LinearLayoutManager that reports its vertical scroll offset from item heights cached by
 * adapter position after each layout. The offset is the sum of the heights of all positions before
 * the first visible one, plus how far that view sits above the top.
 */
package com.valletix.uikit.widget.recyclerview

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OffsetLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    private val heightMap = mutableMapOf<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        for (index in 0 until childCount) {//遍历记录每一项的高度
            val child = getChildAt(index)
            // Stored by adapter position, and entries from earlier layouts are kept.
            if (child != null) heightMap[getPosition(child)] = child.height
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) {
            return 0
        } else {
            var scrollY = 0
            val firstItemPosition = findFirstVisibleItemPosition()
            val firstVisibleView = findViewByPosition(firstItemPosition)
            if (firstVisibleView != null) {
                // y is negative when the item is partly scrolled off, so negating it adds the
                // hidden part. Example: heights 80 and 80 above with y = -20 give 180.
                scrollY = -firstVisibleView.y.toInt()
                for (i in 0 until firstItemPosition) {
                    scrollY += heightMap[i] ?: 0
                }
            }
            return scrollY
        }
    }
}
