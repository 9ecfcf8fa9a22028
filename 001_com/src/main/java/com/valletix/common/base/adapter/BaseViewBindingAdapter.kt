/*
 * Base RecyclerView adapter over a plain list that inflates the view binding VB for each holder.
 * Each bind goes to an extension hook on VB: the abstract hook for full binds, or the optional
 * hook when payloads are present. context is set only in onAttachedToRecyclerView, so reading it
 * before the adapter is attached throws.
 */
package com.valletix.common.base.adapter

import com.valletix.utilkit.base.adapter.BaseBindingViewHolder
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseViewBindingAdapter<T, VB : ViewBinding>(var dataList: List<T> = mutableListOf()) : RecyclerView.Adapter<BaseBindingViewHolder<VB>>() {

    lateinit var context: Context

    abstract fun VB.onBindingViewHolder(item: T, position: Int)

    open fun VB.onBindingViewHolder(item: T, position: Int, payloads: List<Any>) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder<VB> {
        return BaseBindingViewHolder(ViewBindingUtil.inflateWithGeneric(this, parent))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) =
        holder.binding.onBindingViewHolder(dataList[position], position)

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // The default implementation forwards to the two-argument onBindViewHolder above,
            // which makes this a full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.binding.onBindingViewHolder(dataList[position], position, payloads)
        }
    }

    override fun getItemCount(): Int = dataList.size

    open fun setNewData(newList: List<T>) {
        // Uses list equality, so a new list with equal elements in the same order causes no
        // refresh. Any difference redraws every row through notifyDataSetChanged.
        if (newList != dataList) {
            dataList = newList
            notifyDataSetChanged()
        }
    }
}
