/*
 * Offsets are computed per item from its adapter position and the adapter's item count, along the
 * LinearLayoutManager's orientation, or vertically for any other manager.
 */
package com.valletix.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts spacing between neighbouring items along the list's orientation, and edgeSpacing before the
 * first and after the last item.
 */
class ItemSpacingDecoration @JvmOverloads constructor(
    private val spacing: Int,
    private val edgeSpacing: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With 3 items, spacing 8 and edge 16, the starts are 16, 8, 8 and only item 2 gets an end
        // of 16; a single item gets both edges.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val start = if (position == 0) edgeSpacing else spacing
        val end = if (position == last) edgeSpacing else 0
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) outRect.set(start, 0, end, 0) else outRect.set(0, start, 0, end)
    }
}
