/*
 * Spacing decoration keyed on each view's adapter position.
 */
package com.renvatec.sdk.widgets.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 除最后一项外，每项下方留 space 的间距
 */
class BottomSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION covers views not bound to an adapter item, which get no gap. With itemCount
        // 5, positions 0 to 3 get the gap and position 4 keeps 0.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = space
        }
    }
}
