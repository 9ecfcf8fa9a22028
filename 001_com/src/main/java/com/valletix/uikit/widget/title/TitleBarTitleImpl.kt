/*
 * Applies a TitleBar's title attributes to its title TextView, then acts as the setter layer for
 * that view. initTitleStyle must run first, because it fills the lateinit fields. Every setter,
 * and the lazy context, throws before then. Each setter changes only the TextView and returns the
 * stored TitleBar so calls can be chained.
 */
package com.valletix.uikit.widget.title

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.valletix.uikit.R
import com.valletix.utilkit.extension.dp2px
import com.valletix.utilkit.extension.sp2px
import com.valletix.utilkit.extension.throttleFirst

class TitleBarTitleImpl : TitleBarTitle{

    /**
     * Resolved once from the stored TextView and cached after that.
     */
    private val context : Context by lazy {
        tvTitle.context
    }

    private lateinit var titleBar: TitleBar
    private lateinit var tvTitle: TextView

    override fun TypedArray.initTitleStyle(titleBar: TitleBar, tvTitle: TextView) {
        this@TitleBarTitleImpl.titleBar = titleBar
        this@TitleBarTitleImpl.tvTitle = tvTitle
        tvTitle.run {
            isSelected = true
            setTitleText(getString(R.styleable.TitleBar_c_title))
            // The 16sp default is converted to pixels, and getDimension also returns pixels, so
            // the size is applied in PX units to avoid scaling it twice.
            setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.styleable.TitleBar_c_title_size, context.sp2px(16f)))
            setTitleTextColor(getColor(R.styleable.TitleBar_c_title_color, Color.parseColor("#1F2B42")))
            setTitleTextStyle(getInt(R.styleable.TitleBar_c_title_style, 0))
            setTitleTextGravity(getInt(R.styleable.TitleBar_c_title_gravity, Gravity.CENTER))
            // The default is 80dp in pixels, applied to left and right only.
            setTitleHorizontalPadding(getDimensionPixelSize(R.styleable.TitleBar_c_title_horizontal_padding, (dp2px(context,80f)).toInt()))
        }

    }

    override fun setTitleText(text: String?): TitleBar {
        tvTitle.text = text
        return titleBar
    }

    override fun setTitleTextColor(color: Int): TitleBar {
        return setTitleTextColor(ColorStateList.valueOf(color))
    }

    /**
     * A null list is ignored and the current colour stays.
     */
    override fun setTitleTextColor(color: ColorStateList?): TitleBar {
        color?.let {
            tvTitle.setTextColor(it)
        }
        return titleBar
    }
    override fun setTitleTextSize(size: Float): TitleBar {
        // Plain sizes are taken as sp, unlike the pixel size applied at init.
        return setTitleTextSize(TypedValue.COMPLEX_UNIT_SP,size)
    }

    override fun setTitleTextSize(unit: Int, size: Float): TitleBar {
        tvTitle.setTextSize(unit,size)
        return titleBar
    }

    override fun setTitleTextGravity(gravity: Int): TitleBar {
        tvTitle.gravity = TitleBarHelper.getAbsoluteGravity(tvTitle,gravity)
        return titleBar
    }

    override fun setTitleTextStyle(type: Int): TitleBar {
        // The same value picks the typeface through TitleBarHelper and is passed as the style
        // flags.
        tvTitle.setTypeface(TitleBarHelper.getTextTypeface(type), type)
        return titleBar
    }

    override fun setTitleHorizontalPadding(padding: Int): TitleBar {
        tvTitle.setPadding(padding, 0, padding, 0)
        return titleBar
    }

    override fun setTitleClickListener(f: (View) -> Unit): TitleBar {
        tvTitle.throttleFirst{
            f(it)
        }
        return titleBar
    }

}
