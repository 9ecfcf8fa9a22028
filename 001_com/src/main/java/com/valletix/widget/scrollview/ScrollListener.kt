/*
 * Scroll callbacks with empty defaults, so implementers override only what they need.
 */
package com.valletix.widget.scrollview

interface ScrollListener {
    fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {}
    fun onScrollToStart() {}
    fun onScrollToEnd() {}
}
