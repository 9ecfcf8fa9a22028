/*
 * Removes every item decoration by repeatedly removing index zero until none remain.
 */
package com.valletix.utilkit.extension

import androidx.recyclerview.widget.RecyclerView

/**
 * 移除所有 ItemDecoration
 */
fun RecyclerView.removeAllItemDecoration() {
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}
