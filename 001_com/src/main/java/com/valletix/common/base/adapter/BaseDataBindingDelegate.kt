package com.valletix.common.base.adapter

import com.valletix.utilkit.base.adapter.BaseBindingViewHolder
import androidx.databinding.ViewDataBinding

/**
 * Base class for MultiTypeAdapter
 *
 * @param varId id of [BR] or [BR.xxxState]
 * @param T data class
 *
 */
open class BaseDataBindingDelegate<T, VB : ViewDataBinding>(
    private val varId: Int
) : BaseViewBindingDelegate<T, VB>() {

    /**
     * Left empty because binding goes through varId in onBindViewHolder.
     */
    override fun VB.onBindingViewHolder(item: T, position: Int) {
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, item: T) {
        super.onBindViewHolder(holder, item)
        holder.binding.setVariable(varId, item)
        // Binds now instead of on the next frame, so a recycled row never shows its old item.
        holder.binding.executePendingBindings()
    }
}
