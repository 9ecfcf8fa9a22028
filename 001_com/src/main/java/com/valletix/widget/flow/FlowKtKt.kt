/*
 * Swaps the views a ConstraintLayout `Flow` references: views from the previous call, kept as a
 * list in the Flow's tag, are removed from the layout, then each data item gets a new view with a
 * generated id, added to both the layout and the Flow.
 */
@file:JvmName("FlowKtKt")

package com.valletix.widget.flow

import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout

inline fun <T> Flow.flowAddView(
    constraintLayout: ConstraintLayout,
    dataList: List<T>?,
    createView: (data: T) -> View
) {
    val viewList = if (tag is MutableList<*>) {
        tag as? MutableList<View>
    } else {
        mutableListOf<View>()
    } ?: mutableListOf()
    viewList.forEach {
        constraintLayout.removeView(it)
    }
    viewList.clear()
    // The list is stored only when the tag is empty; an existing tag of another type is left
    // unchanged.
    if (tag == null) {
        tag = viewList
    }
    if (!dataList.isNullOrEmpty()) {
        dataList.forEach {
            val view = createView.invoke(it)
            // `Flow` refers to views by id, so each new view needs one before it is added.
            view.id = View.generateViewId()
            constraintLayout.addView(view)
            addView(view)
            viewList.add(view)
        }
    }
}
