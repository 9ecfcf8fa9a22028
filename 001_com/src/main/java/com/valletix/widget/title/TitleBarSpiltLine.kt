package com.valletix.widget.title

import android.content.res.TypedArray
import android.view.View
import androidx.annotation.ColorInt

/**
 * Styles the divider line view. Unlike the other parts, these setters return Unit and cannot be
 * chained.
 */
interface TitleBarSpiltLine {
    /**
     * 初始化下划线样式
     *
     * @param titleBar
     * @param lineView
     */
    fun TypedArray.initSpiltLineStyle(titleBar: TitleBar, lineView: View)

    /**
     * 设置下划线颜色
     *
     * @param color
     */
    fun setSpiltLineColor(@ColorInt color: Int)

    /**
     * 设置下划线高度
     *
     * @param height
     */
    fun setSpiltLineHeight(height: Int)

    /**
     * 是否显示下划线
     *
     * @param show
     */
    fun setShowSpiltLine(show: Boolean)
}
