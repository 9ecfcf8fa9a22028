package com.valletix.utilkit.screen

/**
 * 屏幕旋转角度转换
 */
interface ScreenOrientationEventListener  {

    /**
     * 相对旋转角度变化回调
     */
    fun onOrientationAngleChanged(angle: Int) {}

    /**
     * 屏幕方向角度变化回调
     */
    fun onAngleChanged(angle: Int) {}

    /**
     * 横竖切换回调
     */
    fun onOrientationChanged(orientation: ScreenOrientation) {}
}
