/*
 * Same contract as the continuous reading bar's, but applied to the repeat reading binding.
 */
package com.renvatec.sdk.componentui.delegate

import com.renvatec.sdk.componentui.databinding.PdpLayoutRepeatReadingComponentBinding

/**
 * 复读组件的横竖屏布局
 */
interface IPdpRepeatComponentUI {
    fun landscapeRootWidth(): Int
    fun portraitRootHeight(): Int
    fun orientationChangeUI(binding: PdpLayoutRepeatReadingComponentBinding, isLandscape: Boolean)
}
