/*
 * Extends the MultiType adapter so it remembers the RecyclerView it is attached to, through a weak
 * reference so the adapter does not keep that view alive, together with the view's context.
 */
package com.valletix.common.base.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.drakeet.multitype.MutableTypes
import com.drakeet.multitype.Types
import java.lang.ref.WeakReference

open class BaseMultiTypeAdapter(
    items: List<Any> = emptyList(),
    initialCapacity: Int = 0,
    types: Types = MutableTypes(initialCapacity)
) : MultiTypeAdapter(items, initialCapacity, types) {

    lateinit var weakRecyclerView: WeakReference<RecyclerView>
    var context: Context? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        weakRecyclerView = WeakReference(recyclerView)
        context = recyclerView.context
    }

    /**
     * Calling this before the first attach throws, because weakRecyclerView is lateinit. Once the
     * view has been garbage collected, it returns null.
     */
    fun getRecyclerView() = weakRecyclerView.get()

}
