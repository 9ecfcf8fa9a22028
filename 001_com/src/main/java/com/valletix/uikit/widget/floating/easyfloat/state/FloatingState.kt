/*
 * Expanded, collapsed, idle and dragging states of a floating view.
 */
package com.valletix.uikit.widget.floating.easyfloat.state

enum class FloatingState {
    EXPANDED,
    COLLAPSED,
    IDLE,
    DRAGGING
}
