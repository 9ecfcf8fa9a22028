/*
 * Layout contract the continuous reading bar delegates to: sizes for each orientation, and
 * applying them to its binding.
 */
package com.renvatec.sdk.componentui.delegate

import com.renvatec.sdk.componentui.databinding.PdpLayoutContinueReadingComponentBinding

/**
 * 连读组件的横竖屏布局
 */
interface IPdpContinueComponentUI {
    fun landscapeRootWidth(): Int
    fun portraitRootHeight(): Int
    fun orientationChangeUI(binding: PdpLayoutContinueReadingComponentBinding, landscape: Boolean)
}
