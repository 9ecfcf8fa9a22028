/*
 * Shows the chosen pictures as a horizontal strip, each PictureBean drawn by PictureSelectBinder.
 * initRegister must run first: it registers the binder, gives the RecyclerView a horizontal layout
 * manager and this adapter, and starts the adapter on an empty list. Each change copies items,
 * edits the copy and assigns it back before notifying the RecyclerView. Deletes also call
 * onItemsChange. Drag reordering comes in through onItemMove and finishes with onOperationEnd.
 */
package com.valletix.aicamera.ui.camera

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valletix.aicamera.data.PictureBean
import com.valletix.aicamera.utils.ItemTouchHelperAdapter
import com.valletix.uikit.base.recyclerview.BaseMultiTypeAdapter

class SelectedPicsAdapter(
    private val onItemsChange: () -> Unit,
    val itemClickCallBack: (PictureBean) -> Unit
) : BaseMultiTypeAdapter(),
    ItemTouchHelperAdapter {
    private val list = mutableListOf<PictureBean>()

    fun initRegister(context: Context, recyclerView: RecyclerView) {
        register(PictureBean::class.java, PictureSelectBinder(::onItemDel, itemClickCallBack))
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@SelectedPicsAdapter
        }
        items = list
    }


    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Moving from 0 to 2 in [A, B, C] removes A, leaving [B, C], then inserts it at index 2,
        // giving [B, C, A].
        val result = items.toMutableList().apply { this.add(toPosition, this.removeAt(fromPosition)) }
        items = result
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Passed to PictureSelectBinder as its delete action; only the first item equal to pictureBean
     * is removed.
     */
    private fun onItemDel(pictureBean: PictureBean) {
        val removePos = items.indexOf(pictureBean)
        val result = items.toMutableList().apply { this.remove(pictureBean) }
        items = result
        notifyDataSetChanged()
        onItemsChange()
    }

    override fun onOperationEnd() {
        // Rebinds every row once a drag ends, because during the drag onItemMove only reports
        // moves.
        notifyDataSetChanged()
    }

    fun addItems(list: List<PictureBean>) {
        val newList = items.toMutableList().apply { addAll(list) }
        items = newList
        notifyDataSetChanged()
    }

    fun addItem(bean: PictureBean) {
        val newList = items.toMutableList().apply { add(bean) }
        items = newList
        // After the append, the new bean sits at lastIndex.
        notifyItemInserted(items.lastIndex)
    }

    fun clearData() {
        items = emptyList()
        notifyDataSetChanged()
    }

    /**
     * 用id相同的新数据替换列表中的对应项
     */
    fun updateItem(bean: PictureBean) {
        // If no item has the same id, the method returns and the list stays unchanged.
        val pictureBean = items.filterIsInstance<PictureBean>().firstOrNull { it.id == bean.id }
            ?: return
        val index = items.indexOf(pictureBean)
        val newList = items.toMutableList().apply { set(index, bean) }
        items = newList
        notifyItemChanged(index)
    }
}
