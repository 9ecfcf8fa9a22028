/*
 * Applies the split line's visibility, color and height from the title bar's attributes to one
 * View, and lets callers change them later. initSpiltLineStyle must run first, since the setters
 * and the lazy context read the lateinit view. Unlike the right-slot setters, these return
 * nothing.
 */
package com.valletix.widget.title

import android.content.res.TypedArray
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import com.valletix.extension.dp2px
import com.valletix.utilkit.extension.show
import com.valletix.widget.R

internal class TitleBarSpiltLineImpl : TitleBarSpiltLine {

    private val context by lazy { viewSpiltLine.context }

    private lateinit var titleBar: TitleBar
    private lateinit var viewSpiltLine: View

    override fun TypedArray.initSpiltLineStyle(titleBar: TitleBar, lineView: View) {
        this@TitleBarSpiltLineImpl.titleBar = titleBar
        this@TitleBarSpiltLineImpl.viewSpiltLine = lineView

        setShowSpiltLine(getBoolean(R.styleable.TitleBar_c_split_line_visible, true))
        setSpiltLineColor(getColor(R.styleable.TitleBar_c_split_line_color, Color.parseColor("#E5E5E5")))
        setSpiltLineHeight(getDimensionPixelSize(R.styleable.TitleBar_c_split_line_height, dp2px(context, 0.5F).toInt()))
    }

    override fun setSpiltLineColor(@ColorInt color: Int) {
        viewSpiltLine.setBackgroundColor(color)
    }

    override fun setSpiltLineHeight(height: Int) {
        // With no layout params the new height is ignored. An equal height returns early, so no
        // extra layout pass is requested.
        viewSpiltLine.layoutParams?.let {
            if (it.height == height) {
                return
            }
            it.height = height
            viewSpiltLine.requestLayout()
        }
    }

    override fun setShowSpiltLine(show: Boolean) {
        viewSpiltLine.show(show)
    }
}
