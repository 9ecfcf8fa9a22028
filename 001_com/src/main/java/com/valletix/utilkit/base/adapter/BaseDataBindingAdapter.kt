/*
 * Binds each list item into its data-binding layout by setting it as variable varId after the
 * parent's bind runs.
 */
package com.valletix.utilkit.base.adapter

import androidx.databinding.ViewDataBinding

open class BaseDataBindingAdapter<T, VB : ViewDataBinding>(private val varId: Int, dataList: List<T>) : BaseViewBindingAdapter<T, VB>(dataList) {

    override fun VB.onBindingViewHolder(item: T, position: Int) {
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.binding.setVariable(varId, dataList[position])
        // Applies the variable now, so the row shows its new item before it is drawn.
        holder.binding.executePendingBindings()
    }

}
