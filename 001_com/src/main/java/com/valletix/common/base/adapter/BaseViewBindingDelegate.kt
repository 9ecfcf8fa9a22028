/*
 * MultiType item delegate that inflates VB for each holder. It sends full binds to the abstract
 * hook and payload binds to the optional hook, passing the holder's absoluteAdapterPosition as the
 * position.
 */
package com.valletix.common.base.adapter

import com.valletix.utilkit.base.adapter.BaseBindingViewHolder
import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.ItemViewDelegate
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseViewBindingDelegate<T, VB : ViewBinding> :
    ItemViewDelegate<T, BaseBindingViewHolder<VB>>() {

    abstract fun VB.onBindingViewHolder(item: T, position: Int)

    open fun VB.onBindingViewHolder(item: T, position: Int, payloads: List<Any>) {
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BaseBindingViewHolder<VB> {
        return BaseBindingViewHolder(ViewBindingUtil.inflateWithGeneric(this, parent))
    }

    /**
     * absoluteAdapterPosition counts across the whole adapter. It is RecyclerView.NO_POSITION when
     * the holder no longer belongs to an adapter.
     */
    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, item: T) =
        holder.binding.onBindingViewHolder(item, holder.absoluteAdapterPosition)

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, item: T, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            // The default implementation forwards to the two-argument onBindViewHolder, so an
            // empty payload list means a full bind.
            super.onBindViewHolder(holder, item, payloads)
        } else {
            holder.binding.onBindingViewHolder(item, holder.absoluteAdapterPosition, payloads)
        }
    }

}
