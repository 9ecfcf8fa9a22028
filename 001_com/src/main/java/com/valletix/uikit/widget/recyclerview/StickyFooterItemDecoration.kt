/*
 * Pushes a footer down so that it sits at the bottom of the RecyclerView when the content is
 * shorter than the view. The footer is the last adapter item with id R.id.footer. It gets a top
 * offset of the parent height minus the heights of the other attached items and the footer, and
 * never less than 0.
 */
package com.valletix.uikit.widget.recyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valletix.uikit.R

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

class StickyFooterItemDecoration : RecyclerView.ItemDecoration() {

    companion object {
        private const val OFF_SCREEN_OFFSET = 5000
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0
        if (isFooter(parent, view, itemCount)) {
            when {
                // 结构数据通知但并且加载数据完成之后， footer view的高度则会变成0, 此处设置一个较大的偏移, 把view移出屏幕, 并刷新数据完毕之后，帮助子view获取新的高度
                view.height == 0 && state.didStructureChange() -> hideFooterAndUpdate(outRect, view, parent)
                else -> {
                    outRect.set(0, calculateTopOffset(parent, view, itemCount), 0, 0)
                }
            }
        }
    }

    private fun hideFooterAndUpdate(outRect: Rect, footerView: View, parent: RecyclerView) {
        // The large top offset places the footer past the bottom edge. The posted
        // notifyDataSetChanged requests a fresh layout pass, in which the offset is computed
        // again.
        outRect.set(0, OFF_SCREEN_OFFSET, 0, 0)
        footerView.post {
            parent.adapter?.notifyDataSetChanged()
        }
    }

    private fun calculateTopOffset(parent: RecyclerView, footerView: View, itemCount: Int): Int {
        // Example: a parent of 1000, other items of 300 and 200 and a footer of 100 give an offset
        // of 400. Content taller than the parent gives 0.
        return (parent.height - visibleChildHeightWithFooter(parent, footerView, itemCount)).coerceAtLeast(0)
    }

    private fun visibleChildHeightWithFooter(parent: RecyclerView, footerView: View, itemCount: Int): Int {
        // The range stops before the last counted child, and the footer's own height is added
        // after the sum. Under a GridLayoutManager, a child whose Int tag is not a multiple of
        // spanCount adds 0, so each row counts once.
        return (0 until parent.childCount.coerceAtMost(itemCount) - 1)
            .sumOf {
                val child = parent.getChildAt(it)
                var heightResult = child.height
                val position = child.tag
                // 判断是不是网格布局数据
                if (position != null && position is Int && parent.layoutManager is GridLayoutManager) {
                    // 如果是，只相加网格的最左边的item高度，保证grid layout剩余的位置能够正常展示footer view
                    val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
                    if (position % spanCount != 0) heightResult = 0
                }
                return@sumOf heightResult
            }
            .plus(footerView.height)
    }

    private fun isFooter(parent: RecyclerView, view: View, itemCount: Int): Boolean {
        return parent.getChildAdapterPosition(view) == itemCount - 1 &&
                view.id == R.id.footer
    }
}
