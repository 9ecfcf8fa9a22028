package com.valletix.widget.floating.easyfloat.state

/**
 * 悬浮窗状态
 */
enum class FloatingState {
    /**
     * 显示状态
     */
    EXPANDED,

    /**
     * 贴边隐藏状态
     */
    COLLAPSED,

    /**
     * 待机状态
     */
    IDLE,

    /**
     * 拖拽状态
     */
    DRAGGING

}
