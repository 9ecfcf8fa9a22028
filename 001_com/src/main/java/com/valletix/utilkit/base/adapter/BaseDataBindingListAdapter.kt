/*
 * Data-binding variant of the diffing list adapter: each bound row gets its item as variable
 * varId, read with getItem so it matches the list last submitted.
 */
package com.valletix.utilkit.base.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil

open class BaseDataBindingListAdapter<T, VB : ViewDataBinding>(callback:DiffUtil.ItemCallback<T>, private val varId: Int) :
    BaseViewBindingListAdapter<T, VB>(callback) {

    /**
     * Left empty so subclasses need not implement it.
     */
    override fun VB.onBindingViewHolder(item: T, position: Int) {
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.binding.setVariable(varId, getItem(position))
        holder.binding.executePendingBindings()
    }
}
