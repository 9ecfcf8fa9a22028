/*
 * ItemTouchHelper callback that lets items be dragged in any direction and reports each move and
 * the drop to an ItemTouchHelperAdapter.
 */
package com.valletix.aicamera.utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 长按拖动调整已选图片的顺序，松手后通知适配器
 */
class CustomItemTouchHelperCallback(private val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
        // The swipe flags are 0, so no swipe gesture is recognised.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Called for each position crossed during a drag. Returning true tells ItemTouchHelper the
        // move took place, so it keeps tracking from the new position.
        adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // clearView runs when the drag ends, so onOperationEnd fires once per gesture, after all
        // moves.
        adapter.onOperationEnd()
    }
}
