/*
 * The four sides of a container a floating view can sit against.
 */
package com.valletix.uikit.widget.floating.easyfloat.state

enum class FloatingSide {
    START,
    TOP,
    END,
    BOTTOM
}
