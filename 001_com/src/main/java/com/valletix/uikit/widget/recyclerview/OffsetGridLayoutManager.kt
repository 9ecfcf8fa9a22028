/*
 * A GridLayoutManager that works out its vertical scroll offset from cached row heights. After
 * each layout it records, per visible position, the item height for span index 0 and 0 for other
 * spans, so summing the entries counts each row once. computeVerticalScrollOffset adds the entries
 * before the first visible position and subtracts that view's top.
 */
package com.valletix.uikit.widget.recyclerview

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OffsetGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    /**
     * 该 Map 保存每个 Item 计入滚动偏移的高度（每行只记录第一个 Item 的高度，其余为 0）
     */
    private val heightMap = mutableMapOf<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)

        //因为复用的关系，所以要计算可见的item的高度
        val firstVisibleItemPosition = findFirstVisibleItemPosition()
        val lastVisibleItemPosition = findLastVisibleItemPosition()
        // The find methods give a negative position when nothing is visible, and this check skips
        // that case. Entries from earlier layouts are never cleared, so rows scrolled past keep
        // their last recorded height.
        if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0 && lastVisibleItemPosition >= firstVisibleItemPosition) {
            for (i in firstVisibleItemPosition until lastVisibleItemPosition) {
                val childView = findViewByPosition(i)

                // 记录每组 Item 的第一个的高度
                if (childView != null) {
                    val layoutParams = childView.layoutParams as LayoutParams
                    if (layoutParams.spanIndex == 0) {
                        heightMap[i] = childView.height
                    } else {
                        heightMap[i] = 0
                    }
                }
            }
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) {
            return 0
        }
        val firstVisibleItemPosition = findFirstVisibleItemPosition()
        val firstVisibleItemView = findViewByPosition(firstVisibleItemPosition)
        var offset = 0

        // 累加每组 Item 第一行的高度
        for (i in 0 until firstVisibleItemPosition) {
            val height = heightMap[i] ?: 0
            offset += height
        }
        // Example: spanCount 2 with entries 100, 0, 120, 0 before the first visible item, whose
        // top is -30, gives 220 + 30 = 250. A position that was never recorded counts as 0.
        return offset - (firstVisibleItemView?.top ?: 0)
    }
}
