/*
 * Edges a floating view can sit against; EasyFloat.setPosition takes one.
 */
package com.valletix.widget.floating.easyfloat.state

/**
 * 悬浮窗选择位置
 */
enum class FloatingSide {
    START, TOP, END, BOTTOM
}
