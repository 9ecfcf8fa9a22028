/*
 * All callbacks default to doing nothing, so implementers override only what they need.
 */
package com.valletix.uikit.widget.scrollview

interface ScrollListener {
    fun onScrollToEnd() {

    }

    fun onScrollToStart() {

    }

    fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {

    }
}
