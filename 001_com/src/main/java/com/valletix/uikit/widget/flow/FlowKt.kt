/*
 * Rebuilds a Flow's child views from a list, keeping the added views in the Flow's tag so the next
 * call removes them first.
 */
package com.valletix.uikit.widget.flow

import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout

fun <T> Flow.flowAddView(constraintLayout: ConstraintLayout, dataList: List<T>?, createView: (T) -> View) {
    @Suppress("UNCHECKED_CAST")
    val itemView = (tag as? MutableList<View> ?: mutableListOf())
        .also { list ->
            list.forEach { itemView ->
                constraintLayout.removeView(itemView)
            }
            list.clear()
        }
        .also { list ->
            if (tag == null) {
                // The list is stored once, and later calls reuse and clear it.
                tag = list
            }
        }

    dataList?.forEach { item ->
        createView(item).also { view ->
            view.id = View.generateViewId()
            constraintLayout.addView(view)
            addView(view)
            itemView.add(view)
        }
    }
}
