/*
 * Base adapter for a plain list whose rows are ViewBindings inflated from the subclass's VB type,
 * filled through extension functions on the binding. Full binds reach the abstract
 * onBindingViewHolder and binds with payloads reach the open overload. context is set only on
 * attach, so it must not be read earlier.
 */
package com.valletix.uikit.base.recyclerview

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.base.adapter.BaseBindingViewHolder
import com.valletix.utilkit.utils.ViewBindingUtil

abstract class BaseViewBindingAdapter<T, VB : ViewBinding>(
    var dataList: List<T> = arrayListOf()
) :
    RecyclerView.Adapter<BaseBindingViewHolder<VB>>() {

    lateinit var context: Context

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseBindingViewHolder<VB> =
        BaseBindingViewHolder(
            ViewBindingUtil.inflateWithGeneric(this, parent)
        )

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.context = recyclerView.context
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder<VB>, position: Int) {
        val item = dataList[position]
        // The binding receives the holder's absolute adapter position, not the position argument;
        // inside a concatenated adapter these two can differ.
        val adapterPosition = holder.absoluteAdapterPosition
        holder.binding.onBindingViewHolder(item, adapterPosition)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(
        holder: BaseBindingViewHolder<VB>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            // With no payloads the RecyclerView default forwards to the two-argument
            // onBindViewHolder, so this becomes a full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = dataList[position]
            val adapterPosition = holder.absoluteAdapterPosition
            holder.binding.onBindingViewHolder(item, adapterPosition, payloads)
        }
    }

    abstract fun VB.onBindingViewHolder(item: T, position: Int)


    open fun VB.onBindingViewHolder(
        item: T,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // nothing to do
    }

    fun setNewData(newList: List<T>) {
        // List equality is used, so a new list with equal elements in the same order triggers
        // nothing; otherwise every row is rebound without diffing.
        if (newList != dataList) {
            this.dataList = newList
            notifyDataSetChanged()
        }
    }
}
