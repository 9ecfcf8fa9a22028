/*
 * Callback for item clicks, given the clicked item and its position.
 */
package com.valletix.utilkit.base.adapter.listener

@JvmDefaultWithCompatibility
interface OnItemClickListener<T>{
    fun onItemClick(data: T, position: Int)
}
