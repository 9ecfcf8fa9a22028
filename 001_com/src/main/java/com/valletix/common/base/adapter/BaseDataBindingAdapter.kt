/*
 * Sets dataList[position] on the data-binding variable varId after the base bind and applies it at
 * once instead of on the next frame. A bind with payloads goes to the payload hook only and does
 * not re-set the variable.
 */
package com.valletix.common.base.adapter

import com.valletix.utilkit.base.adapter.BaseBindingViewHolder
import androidx.databinding.ViewDataBinding

/**
 *
 * @property varId Int id of [BR] or [BR.isTablet]
 */
open class BaseDataBindingAdapter<T, VB : ViewDataBinding>(
    private val varId: Int,
    dataList: List<T>
) : BaseViewBindingAdapter<T, VB>(dataList) {

    override fun VB.onBindingViewHolder(item: T, position: Int) {
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.binding.setVariable(varId, dataList[position])
        holder.binding.executePendingBindings()
    }

}
