/*
 * Extends the MultiType adapter so that, once attached, it keeps its RecyclerView through a weak
 * reference and stores that view's context. onAttachedToRecyclerView must run before
 * getRecyclerView, because the lateinit reference is assigned only there.
 */
package com.valletix.uikit.base.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.drakeet.multitype.MutableTypes
import com.drakeet.multitype.Types
import java.lang.ref.WeakReference

/**
 * 基类适配器
 */
open class BaseMultiTypeAdapter(
    items: List<Any> = emptyList(),
    initialCapacity: Int = 0,
    types: Types = MutableTypes(initialCapacity)
) : MultiTypeAdapter(items, initialCapacity, types) {

    var context: Context? = null
    lateinit var weakRecyclerView: WeakReference<RecyclerView>

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        weakRecyclerView = WeakReference(recyclerView)
        this.context = recyclerView.context
    }

    fun getRecyclerView(): RecyclerView? {
        // Returns null once the RecyclerView has been garbage-collected, since the weak reference
        // does not keep it alive.
        return weakRecyclerView.get()
    }
}
