/*
 * Adapter where, after the base bind, each row's item is set as data binding variable varId and
 * the bindings are evaluated immediately.
 */
package com.valletix.uikit.base

import androidx.databinding.ViewDataBinding

import com.valletix.utilkit.base.adapter.BaseBindingViewHolder

open class BaseDataBindingAdapter<T, VB : ViewDataBinding>(
    private val varId: Int,
    dataList: List<T>
) : BaseViewBindingAdapter<T, VB>(dataList) {

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.binding.setVariable(varId, dataList[position])
        // Forces evaluation now rather than on the next frame.
        holder.binding.executePendingBindings()
    }

    override fun VB.onBindingViewHolder(item: T, position: Int) {

    }
}
