package com.valletix.widget.title

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * Each setter returns the TitleBar, so calls can be chained. initTitleStyle reads from its
 * TypedArray receiver and takes the bar and the title TextView. Colour has Int and non-null
 * ColorStateList overloads, and size has plain and unit-taking overloads.
 */
interface TitleBarTitle {
    /**
     * 初始化标题布局样式
     *
     * @param titleBar
     * @param tvTitle
     */
    fun TypedArray.initTitleStyle(titleBar: TitleBar, tvTitle: TextView)

    /**
     * 标题区域水平方向间距
     *
     * @param padding
     * @return
     */
    fun setTitleHorizontalPadding(padding: Int): TitleBar

    /**
     * 设置标题内容
     *
     * @param text
     */
    fun setTitleText(text: String?): TitleBar

    /**
     * 设置标题颜色
     *
     * @param color
     */
    fun setTitleTextColor(@ColorInt color: Int): TitleBar

    /**
     * 设置标题颜色
     *
     * @param color
     */
    fun setTitleTextColor(color: ColorStateList?): TitleBar

    /**
     * 设置标题显示方位
     *
     * @param gravity
     * @return
     */
    fun setTitleTextGravity(gravity: Int): TitleBar

    /**
     * 标题文字大小
     *
     * @param size
     * @return
     */
    fun setTitleTextSize(size: Float): TitleBar

    /**
     * 标题文字大小
     *
     * @param unit 单位
     * @param size 大小
     * @return
     */
    fun setTitleTextSize(unit: Int, size: Float): TitleBar

    /**
     * 标题字体样式，[TextStyle]
     *
     * @param type
     * @return
     */
    fun setTitleTextStyle(@TextStyle type: Int): TitleBar

    /**
     * 标题点击监听事件
     *
     * @param f
     * @return
     */
    fun setTitleClickListener(f: (View) -> Unit): TitleBar
}
