package com.valletix.utilkit.base.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseViewBindingListAdapter<T, VB : ViewBinding>(callback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, BaseBindingViewHolder<VB>>(callback) {

    abstract fun VB.onBindingViewHolder(item: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder<VB> {
        return BaseBindingViewHolder(ViewBindingUtil.inflateWithGeneric<VB>(this, parent))
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) {
        // The item is taken by position, and the hook receives the same position, so both stay
        // consistent during pending updates.
        holder.binding.onBindingViewHolder(getItem(position), position)
    }

    fun refreshList(list: List<T>) {
        // ListAdapter ignores a resubmitted instance it already holds. The copy makes each call
        // produce a new list that gets diffed.
        submitList(list.toMutableList())
    }

}
