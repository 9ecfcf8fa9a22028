/*
 * RecyclerView adapter over a plain list that inflates the generic view binding type for each row
 * and hands the binding and item to subclass hooks. Full binds go to the two-argument hook, binds
 * with payloads go to the payload hook for partial updates, and setNewData swaps the whole list.
 */
package com.valletix.utilkit.base.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseViewBindingAdapter<T, VB : ViewBinding>(var dataList: List<T> = ArrayList()) : RecyclerView.Adapter<BaseBindingViewHolder<VB>>() {

    /**
     * Set only when the adapter is attached to a RecyclerView; reading it earlier throws.
     */
    lateinit var context: Context

    abstract fun VB.onBindingViewHolder(item: T, position: Int)

    open fun VB.onBindingViewHolder(item: T, position: Int, payloads: MutableList<Any>) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder<VB> {
        return BaseBindingViewHolder(ViewBindingUtil.inflateWithGeneric<VB>(this, parent))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) {
        // The item is taken by position, and the hook receives the same position, so both stay
        // consistent while updates are pending.
        holder.binding.onBindingViewHolder(dataList[position], position)
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int, payloads: MutableList<Any>) {

        // An empty payload list means a full rebind, which the base class routes to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.binding.onBindingViewHolder(dataList[position], position, payloads)
        }
    }

    override fun getItemCount(): Int = dataList.size

    fun setNewData(newList: List<T>) {
        // A list equal in content skips the redraw; otherwise every row is rebound, since no diff
        // is given.
        if (newList != dataList) {
            dataList = newList
            notifyDataSetChanged()
        }
    }
}
