/*
 * Applies the visibility, color and height of the title bar's divider view from TitleBar
 * attributes, defaulting to visible and 0.5dp high. initSpiltLineStyle must run first, since it
 * assigns the lateinit fields that every setter uses.
 */
package com.valletix.uikit.widget.title

import android.content.res.TypedArray
import android.graphics.Color
import android.view.View
import com.valletix.uikit.R
import com.valletix.utilkit.extension.dp2px
import com.valletix.utilkit.extension.show

/**
 * Description    : 标题栏 - 默认实现-底部的分割线
 */
class TitleBarSpiltLineImpl : TitleBarSpiltLine {


    private lateinit var titleBar: TitleBar
    private lateinit var viewSpiltLine: View
    private val context by lazy { viewSpiltLine.context }


    override fun TypedArray.initSpiltLineStyle(titleBar: TitleBar, lineView: View) {
        this@TitleBarSpiltLineImpl.titleBar = titleBar
        viewSpiltLine = lineView
        setShowSpiltLine(getBoolean(R.styleable.TitleBar_c_split_line_visible, true))
        setSpiltLineColor(getColor(R.styleable.TitleBar_c_split_line_color, Color.parseColor("#E5E5E5")))
        // The 0.5dp fallback is converted to pixels and truncated by toInt.
        setSpiltLineHeight(getDimensionPixelSize(R.styleable.TitleBar_c_split_line_height, context.dp2px(0.5f).toInt()))
    }

    /**
     * 设置分割线是否显示 GONE/VISIBLE
     */
    override fun setShowSpiltLine(show: Boolean) {
        viewSpiltLine.show(show)
    }

    /**
     * 设置分割线的颜色
     */
    override fun setSpiltLineColor(color: Int) {
        viewSpiltLine.setBackgroundColor(color)
    }

    /**
     * 设置分割线的高度
     */
    override fun setSpiltLineHeight(height: Int) {
        val layoutParams = viewSpiltLine.layoutParams
        layoutParams?.apply {
            // This return leaves setSpiltLineHeight itself, skipping requestLayout when the height
            // is unchanged; null layoutParams also skip the whole update.
            if (this.height == height) return
            this.height = height
            viewSpiltLine.requestLayout()
        }
    }

}
