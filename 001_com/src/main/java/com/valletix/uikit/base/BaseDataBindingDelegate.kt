/*
 * Delegate where, after the base bind, the item is set as data binding variable varId and the
 * pending bindings are flushed at once.
 */
package com.valletix.uikit.base

import androidx.databinding.ViewDataBinding

import com.valletix.utilkit.base.adapter.BaseBindingViewHolder
import com.valletix.uikit.base.recyclerview.BaseViewBindingDelegate

open class BaseDataBindingDelegate<T, VB : ViewDataBinding>(private val varId: Int) : BaseViewBindingDelegate<T, VB>() {

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, item: T) {
        super.onBindViewHolder(holder, item)
        holder.binding.setVariable(varId, item)
        holder.binding.executePendingBindings()
    }

    /**
     * Left empty, so this class adds nothing to the row beyond the varId variable.
     */
    override fun VB.onBindingViewHolder(item: T, position: Int) {
    }
}
