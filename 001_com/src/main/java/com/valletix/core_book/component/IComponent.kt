/*
 * Contract for a view component hosted by an IComponentController: it is attached first, then
 * inflated, shown or hidden, told about orientation and visibility changes, and finally released.
 */
package com.valletix.core_book.component

import android.view.View
import android.view.animation.Animation

import com.valletix.core_book.controller.IComponentController

interface IComponent {

    /**
     * 依附控制器
     * @param controller IComponentController
     */
    fun attach(controller: IComponentController)
    /**
     * 获取布局id
     */
    fun getLayoutId(): Int
    /**
     * 创建view
     */
    fun inflateView(): View

    /**
     * 获取view
     */
    fun getView(): View
    /**
     * 初始化view
     */
    fun initView(view: View)


    /**
     * [isVisible] true 显示，false隐藏
     */
    fun onVisibilityChanged(isVisible: Boolean, anim: Animation?)

    /**
     * 销毁Component
     */
    fun release()

    /**
     * 隐藏
     */
    fun hide()

    /**
     * 显示
     */
    fun show()

    /**
     * 横竖屏切换
     */
    fun onScreenOrientationChange(isVertical: Boolean)

    /**
     * Returns a Boolean for back-press handling; BaseSDKComponent returns true by default.
     */
    fun onBackPressed(): Boolean
}
