/*
 * Applies title styling from a TitleBar's styled attributes to a TextView, and provides setters
 * that change that TextView and return the owning TitleBar so calls can be chained. initTitleStyle
 * must run first. It stores titleBar and tvTitle, which every setter and the lazy context read, so
 * a setter called earlier throws UninitializedPropertyAccessException. When an attribute is
 * absent, the defaults are 16sp size, the given hex color, style 0, centered gravity and 80dp
 * horizontal padding.
 */
package com.valletix.widget.title

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.valletix.extension.dp2px
import com.valletix.extension.sp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.widget.R
import com.valletix.uikit.widget.title.TitleBarHelper

class TitleBarTitleImpl : TitleBarTitle {
    private lateinit var titleBar: TitleBar
    private lateinit var tvTitle: TextView
    /**
     * Resolved from tvTitle on first access and then cached, so it can only be read once tvTitle
     * is assigned; initTitleStyle assigns it before any dimension lookup.
     */
    private val context: Context by lazy { tvTitle.context }
    override fun TypedArray.initTitleStyle(titleBar: TitleBar, tvTitle: TextView) {
        this@TitleBarTitleImpl.titleBar = titleBar
        this@TitleBarTitleImpl.tvTitle = tvTitle
        tvTitle.isSelected = true
        setTitleText(getString(R.styleable.TitleBar_c_title))
        // The size goes in as px because getDimension already returns pixels, including for the
        // sp2px default; using the sp unit here would scale it a second time.
        this@TitleBarTitleImpl.setTitleTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getDimension(R.styleable.TitleBar_c_title_size, context.sp2px(16f))
        ) //标题文字大小
        this@TitleBarTitleImpl.setTitleTextColor(
            getColor(
                R.styleable.TitleBar_c_title_color, Color.parseColor("#1F2B42")
            )
        ) //标题文字颜色
        this@TitleBarTitleImpl.setTitleTextStyle(
            getInt(
                R.styleable.TitleBar_c_title_style, 0
            )
        )  //标题文字风格
        val titleGravity =
            getInt(R.styleable.TitleBar_c_title_gravity, Gravity.CENTER)  //标题文字对齐方式
        this@TitleBarTitleImpl.setTitleTextGravity(titleGravity) //标题文字对齐方式
        // getDimensionPixelSize yields whole pixels, and the 80dp default is converted by dp2px
        // and then truncated by toInt.
        val horizontalPadding = getDimensionPixelSize(
            R.styleable.TitleBar_c_title_horizontal_padding, context.dp2px(80f).toInt()
        )
        this@TitleBarTitleImpl.setTitleHorizontalPadding(horizontalPadding) //标题水平方向间距

    }

    override fun setTitleText(text: String?): TitleBar {
        tvTitle.text = text
        return titleBar
    }

    override fun setTitleTextColor(color: Int): TitleBar {
        return setTitleTextColor(ColorStateList.valueOf(color))
    }

    /**
     * A null color leaves the current text color as it is, but the TitleBar is still returned.
     */
    override fun setTitleTextColor(color: ColorStateList?): TitleBar {
        color?.apply {
            tvTitle.setTextColor(this)
        }
        return titleBar
    }

    /**
     * This overload reads size as sp, whereas initTitleStyle passes pixels.
     */
    override fun setTitleTextSize(size: Float): TitleBar {
        return setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    override fun setTitleTextSize(unit: Int, size: Float): TitleBar {
        tvTitle.setTextSize(unit, size)
        return titleBar
    }

    override fun setTitleTextGravity(gravity: Int): TitleBar {
        tvTitle.gravity =
            TitleBarHelper.getAbsoluteGravity(tvTitle, gravity)
        return titleBar
    }

    /**
     * The same int picks the typeface through TitleBarHelper and is also passed as the style flag,
     * so 0 requests the normal style.
     */
    override fun setTitleTextStyle(type: Int): TitleBar {
        tvTitle.setTypeface(
            TitleBarHelper.getTextTypeface(type),
            type
        )
        return titleBar
    }

    override fun setTitleHorizontalPadding(padding: Int): TitleBar {
        // Only left and right are set; top and bottom padding are reset to 0.
        tvTitle.setPadding(padding, 0, padding, 0)
        return titleBar
    }

    override fun setTitleClickListener(f: (View) -> Unit): TitleBar {
        tvTitle.throttleFirst { f(it) }
        return titleBar
    }
}
