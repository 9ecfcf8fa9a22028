/*
 * Removes every item decoration by repeatedly removing index zero.
 */
package com.valletix.extension

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.removeAllItemDecoration() {
    while (itemDecorationCount > 0)removeItemDecorationAt(0)
}
