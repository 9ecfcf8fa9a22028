package com.valletix.utils

/**
 * 通过包含角度和方向的回调，监听角度改变.
 */
interface ScreenOrientationEventListener {
    /**
     * 角度 和 方向 改变的回调.
     */
    fun onOrientationChanged(orientation: ScreenOrientation) { }

    /**
     * 角度改变的回调.
     */
    fun onOrientationAngleChanged(angle: Int) { }

    /**
     * 角度改变的回调，不同angle回调不同方向，回调方向用[onOrientationChanged].
     */
    fun onAngleChanged(angle: Int) { }
}
