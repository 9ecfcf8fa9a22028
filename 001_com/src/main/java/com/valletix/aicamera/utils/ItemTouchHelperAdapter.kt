/*
 * Receiver of drag moves by position and of the end of a drag.
 */
package com.valletix.aicamera.utils

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)

    fun onOperationEnd()
}
