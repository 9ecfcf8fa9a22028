/*
 * RecyclerView adapter base that inflates each row's binding from the subclass's generic binding
 * type. It calls onBindingViewHolder as an extension on that binding with the row's item. A bind
 * with an empty payload list becomes a full bind, and a bind with payloads goes to the payload
 * variant. setNewData replaces the whole list.
 */
package com.valletix.uikit.base

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.valletix.utilkit.base.adapter.BaseBindingViewHolder
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseViewBindingAdapter<T, VB : ViewBinding>(var dataList: List<T> = mutableListOf()) :
    RecyclerView.Adapter<BaseBindingViewHolder<VB>>() {

    /**
     * Assigned only in onAttachedToRecyclerView. Reading it before attachment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder<VB> {
        return BaseBindingViewHolder(ViewBindingUtil.inflateWithGeneric(this, parent))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) {
        val item = dataList[position]
        // The item is looked up by position, but absoluteAdapterPosition is what gets passed on.
        holder.binding.onBindingViewHolder(item, holder.absoluteAdapterPosition)
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // The default implementation delegates to the two-argument onBindViewHolder, which
            // gives a full rebind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = dataList[position]
            holder.binding.onBindingViewHolder(item, holder.absoluteAdapterPosition, payloads)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setNewData(newList: List<T>) {
        // Lists are compared by content, so an equal list skips the refresh. Any other list
        // redraws every row.
        if (newList != dataList) {
            dataList = newList
            notifyDataSetChanged()
        }
    }

    abstract fun VB.onBindingViewHolder(item: T, position: Int)

    open fun VB.onBindingViewHolder(item: T, position: Int, payloads: List<Any>) {}

}
