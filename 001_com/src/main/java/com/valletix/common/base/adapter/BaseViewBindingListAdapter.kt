/*
 * Base RecyclerView ListAdapter whose rows are ViewBinding holders, leaving subclasses to fill one
 * binding per item through the VB receiver hook.
 */
package com.valletix.common.base.adapter

import com.valletix.utilkit.base.adapter.BaseBindingViewHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseViewBindingListAdapter<T : Any, VB : ViewBinding>(callback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, BaseBindingViewHolder<VB>>(callback){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder<VB> {
        // Builds the VB binding through ViewBindingUtil.inflateWithGeneric from this adapter and
        // the parent.
        return BaseBindingViewHolder(ViewBindingUtil.inflateWithGeneric(this, parent))
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) {
        // Runs the subclass hook with the binding as receiver.
        holder.binding.onBindingViewHolder(getItem(position), position)
    }


    abstract fun VB.onBindingViewHolder(item: T, position: Int)

    /**
     * 供外部调用的刷新数据的接口
     */
    fun refreshList(list: MutableList<out T>) {
        // Copying gives submitList a new instance each time; ListAdapter ignores a list identical
        // to its current one, so re-passing a mutated list would otherwise not refresh.
        submitList(list.toMutableList())
    }
}
