/*
 * Callback that receives a clicked item's data and its adapter position.
 */
package com.valletix.common.base.adapter.listener

interface OnItemClickListener<T> {
    fun onItemClick(data: T, position: Int)
}
