/*
 * Adds spacing to a GridLayoutManager grid. Each cell's column in the row comes from its position
 * modulo the span count, and columnSpace is split from it so adjacent gaps match. rowSpace goes
 * above every row except the first.
 */
package com.valletix.uikit.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration(
    private val columnSpace: Int, // 每条item在布局中的列距离
    private val rowSpace: Int = 0, // 每条item在布局中的行距离
    private var spanCount: Int = 0 // 列数
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Returning before the check lets a zero-spacing decoration sit on any layout manager.
        if (columnSpace == 0 && rowSpace == 0) {
            return
        }
        // Any other layout manager makes check throw IllegalStateException.
        check(parent.layoutManager is GridLayoutManager) { "仅支持GridLayoutManager；请更换${parent}的layoutManager" }
        val position = parent.getChildAdapterPosition(view)
        //只有GridLayoutManger需要getSpanSize 来使用
        if (spanCount == 0) {
            val spanSizeLookup = (parent.layoutManager as GridLayoutManager).spanSizeLookup
            // A spanCount of 0 means it is read from the layout manager once and cached; both
            // branches read the same value.
            spanCount = if (spanSizeLookup is GridLayoutManager.DefaultSpanSizeLookup) {
                (parent.layoutManager as GridLayoutManager).spanCount
            } else {
                (parent.layoutManager as GridLayoutManager).spanCount
            }
        }
        // Example with spanCount 3 and columnSpace 30: columns 0, 1, 2 get left/right of 0/20,
        // 10/10 and 20/0, so every inner gap adds up to 30.
        val mod = position % spanCount
        if (columnSpace != 0) {
            //左边的偏移
            outRect.left = mod * columnSpace / spanCount
            //右边的偏移
            outRect.right = columnSpace - (mod + 1) * columnSpace / spanCount
        }
        // 上面留出边界距离
        if (rowSpace > 0 && position >= spanCount) {
            // Only positions from spanCount onward get a top offset, so the first row stays flush.
            outRect.top = rowSpace
        }
    }
}
