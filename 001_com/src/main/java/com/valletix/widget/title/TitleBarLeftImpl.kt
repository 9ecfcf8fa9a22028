/*
 * Sets up the left-hand TextView of a TitleBar: its text, color, size, style, background, padding
 * and start margin, plus a compound-drawable icon with its own tint, size and side. initLeftStyle
 * must run first, because it assigns the lateinit titleBar and tvLeft that every other method
 * uses. It reads each setting from the TypedArray, falling back to a default, and applies it
 * through the public setters, so XML attributes and code calls take the same path. The icon's
 * tint, size and gravity live in fields so that a newly set drawable picks them up. Every setter
 * returns titleBar so calls can be chained.
 */
package com.valletix.widget.title

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.valletix.extension.dp2px
import com.valletix.extension.sp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.widget.R
import com.valletix.uikit.widget.title.TitleBarHelper

/**
 * 左侧文本实现类
 */
class TitleBarLeftImpl : TitleBarLeft {
    /**
     * Resolved on first use from tvLeft, so it throws if read before initLeftStyle assigns tvLeft.
     */
    private val context by lazy { tvLeft.context }
    private lateinit var titleBar: TitleBar
    private lateinit var tvLeft: TextView

    /**
     * Kept so that setLeftIcon can apply it to each new drawable; clearLeftIconTint resets it to
     * TRANSPARENT.
     */
    private var leftIconTint = Color.TRANSPARENT
    private var leftIconWidth: Int = 0
    private var leftIconHeight: Int = 0
    /**
     * Names the compound-drawable slot of tvLeft that holds the icon; getLeftIcon reads from this
     * slot.
     */
    private var leftIconGravity = Gravity.START

    override fun TypedArray.initLeftStyle(titleBar: TitleBar, tvLeft: TextView) {
        this@TitleBarLeftImpl.titleBar = titleBar
        this@TitleBarLeftImpl.tvLeft = tvLeft
        val textColor = Color.parseColor("#1F2B42")
        setLeftText(getString(R.styleable.TitleBar_c_left_text))
        setLeftTextColor(getColor(R.styleable.TitleBar_c_left_text_color, textColor))
        // getDimension yields pixels, hence COMPLEX_UNIT_PX; the 14sp default is converted to px
        // first.
        setLeftTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getDimension(R.styleable.TitleBar_c_left_text_size, sp2px(context, 14f))
        )
        // When false, the icon is cleared and c_left_icon is ignored. When true, the drawable is
        // set while the tint, size and gravity fields still hold their defaults.
        getBoolean(R.styleable.TitleBar_c_left_icon_visible, true).apply {
            setLeftIconVisible(this)
            if (this) {
                setLeftIcon(getResourceId(R.styleable.TitleBar_c_left_icon, R.drawable.icon_back_black_base_title_bar))
            }
        }
        // Runs after the icon is set, so the icon moves to the configured side. Tint and size are
        // applied after this step so that getLeftIcon finds the icon in its new slot.
        setLeftIconGravity(getInt(R.styleable.TitleBar_c_left_icon_gravity, leftIconGravity))
        setLeftTextStyle(getInt(R.styleable.TitleBar_c_left_text_style, Typeface.NORMAL))
        setLeftIconTint(getColor(R.styleable.TitleBar_c_left_icon_tint, leftIconTint))
        setLeftIconPadding(
            getDimensionPixelSize(
                R.styleable.TitleBar_c_left_icon_padding,
                dp2px(context, 2F).toInt()
            )
        )
        setLeftIconSize(
            getDimensionPixelSize(R.styleable.TitleBar_c_left_icon_width, leftIconWidth),
            getDimensionPixelSize(R.styleable.TitleBar_c_left_icon_height, leftIconHeight),
        )
        setLeftHorizontalPadding(
            getDimensionPixelSize(R.styleable.TitleBar_c_left_horizontal_padding, 0)
        )
        setLeftMarginStart(
            getDimensionPixelSize(
                R.styleable.TitleBar_c_left_margin_start,
                dp2px(context, 5f).toInt()
            )
        )
        setLeftBackgroundColor(
            getColor(R.styleable.TitleBar_c_left_background_color, 0)
        )
    }

    override fun setLeftIconSize(width: Int, height: Int): TitleBar {
        leftIconWidth = width
        leftIconHeight = height
        TitleBarHelper.setDrawableSize(getLeftIcon(), width, height)
        return titleBar
    }

    override fun setLeftIconPadding(padding: Int): TitleBar {
        tvLeft.compoundDrawablePadding = padding
        return titleBar
    }

    override fun setLeftHorizontalPadding(padding: Int): TitleBar {
        // Top and bottom padding are forced to 0.
        tvLeft.setPadding(padding, 0, padding, 0)
        return titleBar
    }

    override fun setLeftMarginStart(marginStart: Int): TitleBar {
        (tvLeft.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            this.marginStart = marginStart
            tvLeft.layoutParams = this
        }
        return titleBar
    }

    override fun setLeftText(text: String?): TitleBar {
        tvLeft.text = text
        return titleBar
    }

    override fun setLeftBackgroundColor(@ColorInt color: Int): TitleBar {
        tvLeft.setBackgroundColor(color)
        return titleBar
    }

    override fun clearLeftIconTint(): TitleBar {
        leftIconTint = Color.TRANSPARENT
        TitleBarHelper.clearDrawableTint(getLeftIcon())
        return titleBar
    }

    override fun setLeftTextColor(@ColorInt color: Int): TitleBar {
        return setLeftTextColor(ColorStateList.valueOf(color))
    }

    override fun setLeftTextColor(color: ColorStateList?): TitleBar {
        // A null list leaves the current color unchanged.
        color?.let { tvLeft.setTextColor(it) }
        return titleBar
    }

    override fun setLeftIcon(@DrawableRes redId: Int): TitleBar {
        return setLeftIcon(ContextCompat.getDrawable(context, redId))
    }

    override fun setLeftIconTint(@ColorInt color: Int): TitleBar {
        leftIconTint = color
        TitleBarHelper.setDrawableTint(getLeftIcon(), leftIconTint)
        return titleBar
    }

    override fun getLeftIcon(): Drawable? {
        return TitleBarHelper.getTextCompoundDrawable(tvLeft, leftIconGravity)
    }

    /**
     * Tint and size are applied before the drawable is placed, so a replacement icon keeps the
     * earlier settings; passing null removes the icon.
     */
    override fun setLeftIcon(drawable: Drawable?): TitleBar {
        TitleBarHelper.setDrawableTint(drawable, leftIconTint)
        TitleBarHelper.setDrawableSize(drawable, leftIconWidth, leftIconHeight)
        TitleBarHelper.setTextCompoundDrawable(tvLeft, drawable, leftIconGravity)
        return titleBar
    }

    override fun setLeftIconVisible(visible: Boolean): TitleBar {
        // Passing true does nothing; a hidden icon comes back only through setLeftIcon.
        if (!visible) setLeftIcon(null as Drawable?)
        return titleBar
    }

    override fun setLeftIconGravity(gravity: Int): TitleBar {
        // The icon is read before leftIconGravity changes, because getLeftIcon looks in the slot
        // named by that field; reading it afterwards would miss the icon.
        val leftIcon = getLeftIcon()
        leftIconGravity = gravity
        leftIcon?.let { TitleBarHelper.setTextCompoundDrawable(tvLeft, it, gravity) }
        return titleBar
    }

    override fun setLeftTextSize(size: Float): TitleBar {
        // Without a unit the size is taken as sp, so 14f means 14sp.
        return setLeftTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    override fun setLeftTextSize(unit: Int, size: Float): TitleBar {
        tvLeft.setTextSize(unit, size)
        return titleBar
    }

    override fun setLeftTextStyle(@TextStyle type: Int): TitleBar {
        // The style value both selects the typeface and is passed as the style argument of
        // setTypeface.
        tvLeft.setTypeface(TitleBarHelper.getTextTypeface(type), type)
        return titleBar
    }

    override fun setLeftClickListener(f: (v: View) -> Unit): TitleBar {
        // The callback is attached through throttleFirst rather than as a plain click listener.
        tvLeft.throttleFirst {
            f(it)
        }
        return titleBar
    }
}
