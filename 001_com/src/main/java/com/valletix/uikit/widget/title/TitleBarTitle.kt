package com.valletix.uikit.widget.title

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * Description : 标题栏 - 默认实现-标题
 */
interface TitleBarTitle {

    //初始化 标题
    fun TypedArray.initTitleStyle(titleBar: TitleBar, tvTitle: TextView)

    /**
     * 设置标题 - 字符串
     */
    fun setTitleText(text: String?): TitleBar

    /**
     * 设置标题颜色 - Int
     */
    fun setTitleTextColor(@ColorInt color: Int): TitleBar

    /**
     * 设置标题颜色 - ColorStateList
     */
    fun setTitleTextColor(color: ColorStateList?): TitleBar

    /**
     * 设置标题文字大小 - sp 大小
     */
    fun setTitleTextSize(size: Float): TitleBar

    /**
     * 设置标题文字大小
     * @param unit 单位
     * @param size 值
     */
    fun setTitleTextSize(unit: Int, size: Float): TitleBar

    /**
     * 设置标题文字的样式
     * @param type 样式 - 正常/粗体/斜体
     */
    fun setTitleTextStyle(@TypedTextStyleFlags type: Int): TitleBar

    /**
     * 设置标题对齐方式
     */
    fun setTitleTextGravity(@TypedTextGravityFlags gravity: Int): TitleBar

    /**
     * 设置标题左右边距
     * @param padding 边距
     */
    fun setTitleHorizontalPadding(padding: Int): TitleBar

    /**
     * 设置标题的点击事件
     */
    fun setTitleClickListener(f: (View) -> Unit): TitleBar

}
