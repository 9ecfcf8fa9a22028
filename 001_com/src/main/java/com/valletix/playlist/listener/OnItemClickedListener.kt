/*
 * Declares a callback that reports which item index was clicked.
 */
package com.valletix.playlist.listener

interface OnItemClickedListener {
    fun onItemClicked(index: Int)
}
