package com.valletix.utils

/**
 * 朝向.
 *
 * - 0 -> vertical
 * - 90 -> horizontal
 * - 180 -> vertical reverse
 * - 270 -> horizontal reverse
 */
enum class ScreenOrientation(val angle: Int) {
    /**
     * 正常srceen朝向为正面朝上，0度. 手机方向是竖屏方向.
     */
    VERTICAL_0(0),

    /**
     * 从正面朝上开始的，右边侧屏幕朝下，即向右旋转90度. 手机方向是横屏方向.
     */
    HORIZONTAL_90(90),

    /**
     * 从正面朝上开始的，底部屏幕朝上，即向左旋转180度. 手机方向是竖屏 reverse方向.
     */
    VERTICAL_180(180),

    /**
     * 从正面朝上开始的，左边侧屏幕朝下，即向左旋转270度. 手机方向是横屏 reverse方向.
     */
    HORIZONTAL_270(270);

    /**
     * 0 and 180 share the portrait axis, so a flip between them is not an axis change.
     */
    fun isVertical() = angle == 0 || angle == 180

    fun isHorizontal() = angle == 90 || angle == 270
}
