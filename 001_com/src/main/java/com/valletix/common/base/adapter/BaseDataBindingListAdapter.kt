/*
 * Adds the data-binding step to the DiffUtil-based list adapter: the item from getItem(position)
 * is set on varId after the base bind and applied at once. Binds with payloads do not pass through
 * here.
 */
package com.valletix.common.base.adapter

import com.valletix.utilkit.base.adapter.BaseBindingViewHolder
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil

open class BaseDataBindingListAdapter<T : Any, VB : ViewDataBinding>(
    callback: DiffUtil.ItemCallback<T>,
    private val varId: Int
) : BaseViewBindingListAdapter<T, VB>(callback) {

    override fun VB.onBindingViewHolder(item: T, position: Int) {
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.binding.setVariable(varId, getItem(position))
        holder.binding.executePendingBindings()
    }
}
