/*
 * Base MultiType item delegate that inflates a ViewBinding from the subclass's VB type and binds
 * one item type through extension functions on that binding. The adapter creates the holder here
 * and then calls one of the two bind overloads. Full binds reach the abstract onBindingViewHolder,
 * and binds carrying payloads reach the open overload, which does nothing unless overridden.
 */
package com.valletix.uikit.base.recyclerview

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.ItemViewDelegate
import com.valletix.utilkit.base.adapter.BaseBindingViewHolder
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseViewBindingDelegate<T, VB : ViewBinding> :
    ItemViewDelegate<T, BaseBindingViewHolder<VB>>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): BaseBindingViewHolder<VB> {
        return BaseBindingViewHolder(ViewBindingUtil.inflateWithGeneric(this, parent))
    }

    /**
     * 绑定viewHolder 和 data，不要添加点击事件
     */
    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, item: T) {
        // The delegate gets no position argument, so the holder's absolute adapter position is
        // passed on instead.
        val adapterPosition = holder.absoluteAdapterPosition
        holder.binding.onBindingViewHolder(item, adapterPosition)
    }

    /**
     * 绑定viewHolder 和 data，不要添加点击事件，局部刷新
     */
    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, item: T, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind, which is left to the base delegate rather
            // than the payload overload below.
            super.onBindViewHolder(holder, item, payloads)
        } else {
            val adapterPosition = holder.absoluteAdapterPosition
            holder.binding.onBindingViewHolder(item, adapterPosition, payloads)
        }
    }

    abstract fun VB.onBindingViewHolder(item: T, position: Int)

    open fun VB.onBindingViewHolder(
        item: T,
        position: Int,
        payloads: List<Any>
    ) {
        // nothing to do
    }

}
