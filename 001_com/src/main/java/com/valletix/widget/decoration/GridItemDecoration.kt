/*
 * Item decoration for a GridLayoutManager that shares the column gap evenly between neighbouring
 * items and puts a gap above every row except the first. When spanCount is passed as zero, it is
 * read from the layout manager on the first offset call and then kept in the field for all later
 * calls. Any other layout manager makes the call throw IllegalStateException, but only when at
 * least one spacing is nonzero.
 */
package com.valletix.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * @param columnSpace 列间距
 * @param rowSpace 行间距
 */
class GridItemDecoration(
    private val columnSpace: Int,
    private val rowSpace: Int = 0,
    private var spanCount: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        if (columnSpace != 0 || rowSpace != 0) {
            if (parent.layoutManager is GridLayoutManager) {
                val position = parent.getChildAdapterPosition(view)
                // Only a zero count is filled in here, so a count passed to the constructor is
                // never replaced.
                if (spanCount == 0) {
                    spanCount = when (val spanSizeLookup =
                        (parent.layoutManager as GridLayoutManager).spanSizeLookup) {
                        // 适应默认的布局
                        is GridLayoutManager.DefaultSpanSizeLookup -> {
                            (parent.layoutManager as GridLayoutManager).spanCount
                        }
                        else -> {
                            (parent.layoutManager as GridLayoutManager).spanCount
                        }
                    }
                }
                // The column comes from the adapter position, which holds only while every item
                // spans exactly one column.
                val column = position % spanCount // item在横向上的位置
                if (columnSpace != 0) {
                    // 平均分配,防止最后宽度不一致的问题
                    outRect.left = (columnSpace * column) / spanCount
                    // With columnSpace 12 and 3 spans, the offsets are left 0 and right 8, then 4
                    // and 4, then 8 and 0, so each gap adds up to 12 and every item gives up 8
                    // pixels of width.
                    outRect.right = columnSpace - (column + 1) * columnSpace / spanCount
                }
                if (rowSpace > 0) {
                    // The first spanCount positions form the first row, so they get no top gap.
                    if (position >= spanCount) { // 非第一行添加上间距
                        outRect.top = rowSpace
                    }
                }
            } else {
                // error() throws IllegalStateException, and the message names the offending
                // RecyclerView.
                error("仅支持GridLayoutManager；请更换${parent}的layoutManager")
            }
        }
    }
}
