/*
 * Binds the right-hand TextView of a TitleBar and applies its text, color, size, typeface,
 * compound icon, padding, end margin and background, first from TypedArray attributes and later
 * through setters. Every setter returns the owning titleBar so calls can be chained.
 * initRightStyle must run before any setter, because it assigns the lateinit titleBar and tvRight
 * fields that the setters read. The icon's gravity, size and tint are cached in fields so
 * setRightIcon can apply the current values to a new drawable. The icon itself is never stored;
 * getRightIcon reads it back from tvRight's compound drawables at the cached gravity.
 */
package com.valletix.uikit.widget.title

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valletix.uikit.R
import com.valletix.utilkit.extension.dp2px
import com.valletix.utilkit.extension.sp2px
import com.valletix.utilkit.extension.throttleFirst

/**
 * Description    : 标题栏-右边 - 默认实现
 */
class TitleBarRightImpl : TitleBarRight {

    private lateinit var titleBar: TitleBar
    private lateinit var tvRight: TextView
    /**
     * Lazy, so the first read must come after tvRight is assigned; in initRightStyle the first
     * read is the sp2px fallback, which follows the assignment.
     */
    private val context by lazy { tvRight.context }

    /**
     * These start values are the fallbacks passed to getInt, getColor and getDimensionPixelSize
     * when the attribute is absent, and they are what setRightIcon applies to any new drawable.
     */
    private var rightIconGravity = Gravity.START
    private var rightIconWidth = 0
    private var rightIconHeight = 0
    private var rightIconTint = Color.TRANSPARENT

    override fun TypedArray.initRightStyle(titleBar: TitleBar, tvRight: TextView) {

        this@TitleBarRightImpl.titleBar = titleBar
        this@TitleBarRightImpl.tvRight = tvRight

        setRightText(getString(R.styleable.TitleBar_c_right_text))
        setRightTextColor(getColor(R.styleable.TitleBar_c_right_text_color, Color.parseColor("#1F2B42")))
        setRightTextSize(TypedValue.COMPLEX_UNIT_PX,
                         getDimension(R.styleable.TitleBar_c_right_text_size, context.sp2px(14f)))

        // 右边图标
        if (hasValue(R.styleable.TitleBar_c_right_icon)) {
            // The icon is set while gravity, tint and size still hold their start values, so it is
            // placed at START; the setters below then re-apply the XML values to the icon found
            // through getRightIcon.
            setRightIcon(getResourceId(R.styleable.TitleBar_c_right_icon, R.drawable.uikit_bg_title_bar_placeholder))
        }

        setRightIconGravity(getInt(R.styleable.TitleBar_c_right_icon_gravity, rightIconGravity))
        setRightTextStyle(getInt(R.styleable.TitleBar_c_right_text_style, 0))
        setRightIconTint(getColor(R.styleable.TitleBar_c_right_icon_tint, rightIconTint)) // 图标着色

        // The 2dp fallback is converted to pixels and truncated by toInt, so a fractional pixel
        // value is dropped.
        setRightIconPadding(getDimensionPixelSize(R.styleable.TitleBar_c_right_icon_padding, context.dp2px(2f).toInt()))  // 图标和文字的间距
        setRightIconSize(getDimensionPixelSize(R.styleable.TitleBar_c_right_icon_width, rightIconWidth),
                         getDimensionPixelSize(R.styleable.TitleBar_c_right_icon_height, rightIconHeight))

        setRightHorizontalPadding(getDimensionPixelSize(R.styleable.TitleBar_c_right_horizontal_padding, 0)) // 左右边距
        setRightMarginEnd(getDimensionPixelSize(R.styleable.TitleBar_c_right_margin_end, context.dp2px(5f).toInt())) // end边距
        setRightBackgroundColor(getColor(R.styleable.TitleBar_c_right_background_color, Color.TRANSPARENT)) // 背景颜色

    }

    /**
     * 设置右边图标大小
     */
    override fun setRightIconSize(width: Int, height: Int): TitleBar {
        rightIconWidth = width
        rightIconHeight = height
        TitleBarHelper.setDrawableSize(getRightIcon(), width, height)
        return titleBar
    }

    /**
     * 设置右边图标和文字的间距
     */
    override fun setRightIconPadding(padding: Int): TitleBar {
        tvRight.compoundDrawablePadding = padding
        return titleBar
    }

    /**
     * 设置右边左右间距
     */
    override fun setRightHorizontalPadding(padding: Int): TitleBar {
        // Top and bottom padding are forced to 0, overwriting any vertical padding the view had.
        tvRight.setPadding(padding, 0, padding, 0)
        return titleBar
    }

    /**
     * 设置右边 end 间距
     */
    override fun setRightMarginEnd(marginEnd: Int): TitleBar {
        (tvRight.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.let { marginLayoutParams ->
                marginLayoutParams.marginEnd = marginEnd
                // Reassigning layoutParams makes the view lay out again with the new margin; if
                // the params are not MarginLayoutParams, the whole call does nothing.
                tvRight.layoutParams = marginLayoutParams
            }
        return titleBar
    }


    /**
     * 设置右边文本
     */
    override fun setRightText(text: String?): TitleBar {
        tvRight.text = text
        return titleBar
    }

    /**
     * 设置右边文本颜色
     */
    override fun setRightTextColor(color: Int): TitleBar {
        // A single color becomes a ColorStateList with that one color for every state.
        return setRightTextColor(ColorStateList.valueOf(color))
    }

    override fun setRightTextColor(color: ColorStateList?): TitleBar {
        // A null list leaves the current text color unchanged.
        color?.let { tvRight.setTextColor(it) }
        return titleBar
    }


    /**
     * 设置右边图标
     */
    override fun setRightIcon(redId: Int): TitleBar = setRightIcon(ContextCompat.getDrawable(context, redId))

    override fun setRightIcon(drawable: Drawable?): TitleBar {
        // apply returns the same possibly null drawable each time, so tint, size and placement run
        // in that order on it, using the currently cached fields.
        drawable
            .apply { TitleBarHelper.setDrawableTint(drawable, rightIconTint) }
            .apply { TitleBarHelper.setDrawableSize(drawable, rightIconWidth, rightIconHeight) }
            .apply { TitleBarHelper.setTextCompoundDrawable(tvRight, drawable, rightIconGravity) }
        return titleBar
    }

    /**
     * 设置右边图标颜色
     */
    override fun setRightIconTint(color: Int): TitleBar {
        // The tint is stored even when there is no icon yet, so a later setRightIcon applies it.
        rightIconTint = color
        TitleBarHelper.setDrawableTint(getRightIcon(), rightIconTint)
        return titleBar
    }

    /**
     * 获取右边图标
     */
    override fun getRightIcon(): Drawable? = TitleBarHelper.getTextCompoundDrawable(tvRight, rightIconGravity)

    /**
     * 设置右边图标显示的方位
     */
    override fun setRightIconGravity(@TypedGravityFlags gravity: Int): TitleBar {
        // The icon must be read before the field changes, because getRightIcon looks it up by the
        // current gravity; for example, moving it from START to END finds it at START and
        // re-places it at END.
        val icon = getRightIcon()
        rightIconGravity = gravity
        // 先用变量暂存，每次设置 drawable 时，重新设置方位
        icon?.let { TitleBarHelper.setTextCompoundDrawable(tvRight, icon, gravity) }
        return titleBar
    }

    /**
     * 设置右边文本大小 单位sp
     */
    override fun setRightTextSize(size: Float): TitleBar = setRightTextSize(TypedValue.COMPLEX_UNIT_SP, size)

    /**
     * 设置右边文本大小
     */
    override fun setRightTextSize(unit: Int, size: Float): TitleBar {
        this.tvRight.setTextSize(unit, size)
        return titleBar
    }

    /**
     * 设置右边文本的样式
     */
    override fun setRightTextStyle(@TypedTextStyleFlags type: Int): TitleBar {
        val typeFace = TitleBarHelper.getTextTypeface(type)
        // The flag value is passed both to getTextTypeface and as the style argument of
        // setTypeface.
        tvRight.setTypeface(typeFace, type)
        return titleBar
    }

    /**
     * 设置右边文本的点击事件
     */
    override fun setRightClickListener(f: (View) -> Unit): TitleBar {
        tvRight.throttleFirst { f(it) }
        return titleBar
    }

    /**
     * 设置右边的背景颜色
     */
    override fun setRightBackgroundColor(color: Int): TitleBar {
        tvRight.setBackgroundColor(color)
        return titleBar
    }

    /**
     * 清除右边图标着色
     */
    override fun clearRightIconTint(): TitleBar {
        // After this, a later setRightIcon passes TRANSPARENT to setDrawableTint for the new
        // drawable.
        rightIconTint = Color.TRANSPARENT
        TitleBarHelper.clearDrawableTint(getRightIcon())
        return titleBar
    }


}
