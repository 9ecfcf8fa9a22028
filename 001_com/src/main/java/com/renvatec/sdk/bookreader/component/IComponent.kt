package com.renvatec.sdk.bookreader.component

import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.widget.ComponentContainer

/**
 * 组件 接口
 *
 */
interface IComponent {

    /**
     * 初始化数据
     */
    fun initData()

    /**
     * 初始化视图
     */
    fun initView()

    /**
     * 绑定到控制器上
     */
    fun attachToController(controller: ComponentContainer, index: Int)

    /**
     * 移除当前组件
     */
    fun removeSelf()

    /**
     * 显示组件
     */
    fun show()

    /**
     * 隐藏组件
     */
    fun hide()

    /**
     * 判断当前组件是否显示
     * @return true 显示，false 不显示
     */
    fun isShown(): Boolean

    /**
     * 用户返回事件
     *
     * @return true 组件响应事件
     */
    fun onBackPressed(): Boolean

    /**
     * 释放组件
     */
    fun release()

    /**
     * 获取组件类型，对应ComponentType
     */
    val componentType: ComponentType? get() = null

}
