/*
 * Declares the layout measurements a book controller reports (left navigation width, bottom menu
 * height, top safe area), plus a per-engine size mode, sound playback that returns an id, and back
 * handling.
 */
package com.valletix.core_book.controller

import com.valletix.core_book.data.BookLayoutSizeMode

interface IBaseController {
    /**
     * 获取SDK的Main区域大小 - 左侧的导航栏（页号选择部分）
     */
    val leftAreaWidth: Int

    /**
     * 底部的功能区高度
     */
    val bottomMenuHeight: Int

    /**
     * 获取当前安全区域实测高度（Header + 刘海区的实测高度值）
     */
    val topAreaHeight: Int

    /**
     * 获取页面大小模式，用于渲染和交互
     */
    fun getSizeMode(engineType: String?): BookLayoutSizeMode?

    /**
     * 播放音频资源
     * @return 播放音频ID
     */
    fun playSound(id: String?): Int

    /**
     * 返回逻辑
     */
    fun back()
}
