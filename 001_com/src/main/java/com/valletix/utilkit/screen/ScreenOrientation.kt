/*
 * Lists the four screen orientations with their rotation angle; 0 and 180 count as vertical, while
 * 90 and 270 count as horizontal.
 */
package com.valletix.utilkit.screen

/**
 * 屏幕方向包装类
 */
enum class ScreenOrientation(val angle: Int) {
    VERTICAL_0(0),
    HORIZONTAL_90(90),
    VERTICAL_180(180),
    HORIZONTAL_270(270);


    fun isVertical(): Boolean {
        return angle == 0 || angle == 180
    }

    fun isHorizontal(): Boolean {
        return angle == 90 || angle == 270
    }
}
