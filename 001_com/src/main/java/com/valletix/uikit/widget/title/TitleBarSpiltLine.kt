package com.valletix.uikit.widget.title

import android.content.res.TypedArray
import android.view.View
import androidx.annotation.ColorInt

/**
 * Description    : 标题栏 - 底部的分割线
 */
interface TitleBarSpiltLine {

    //初始化 分割线
    fun TypedArray.initSpiltLineStyle(titleBar: TitleBar, lineView: View)

    /**
     * 设置分割线是否显示 GONE/VISIBLE
     */
    fun setShowSpiltLine(show: Boolean)

    /**
     * 设置分割线的颜色
     */
    fun setSpiltLineColor(@ColorInt color: Int)

    /**
     * 设置分割线的高度
     */
    fun setSpiltLineHeight(height: Int)

}
