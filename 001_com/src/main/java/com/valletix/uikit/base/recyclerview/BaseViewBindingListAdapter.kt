/*
 * Base ListAdapter whose rows are ViewBindings inflated from the subclass's VB type. Items are
 * compared by the DiffUtil callback given to the constructor and bound through the abstract
 * extension onBindingViewHolder.
 */
package com.valletix.uikit.base.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.base.adapter.BaseBindingViewHolder
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseViewBindingListAdapter<T, VB : ViewBinding>(callback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, BaseBindingViewHolder<VB>>(callback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseBindingViewHolder<VB> {
        return BaseBindingViewHolder(ViewBindingUtil.inflateWithGeneric(this, parent))
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) {
        val item = getItem(position)
        holder.binding.onBindingViewHolder(item, position)
    }

    abstract fun VB.onBindingViewHolder(item: T, position: Int)

    fun refreshList(list: List<T>) {
        // ListAdapter ignores a list that is the same instance as the current one, so copying
        // forces a diff even when the caller mutated and resubmitted its own list.
        submitList(list.toMutableList())
    }
}
