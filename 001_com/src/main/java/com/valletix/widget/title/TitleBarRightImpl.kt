/*
 * Applies the title bar's right-slot attributes to one TextView and lets callers restyle its text,
 * background, padding and compound-drawable icon afterwards. initRightStyle must run first, since
 * it fills the lateinit view and bar that every other method (and the lazy context) reads. Icon
 * tint, size and gravity are kept in fields so an icon set later gets the same treatment. Each
 * setter except getRightIcon returns the owning TitleBar, so calls can be chained.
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
import androidx.core.content.ContextCompat
import com.valletix.extension.dp2px
import com.valletix.extension.sp2px
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.widget.R
import com.valletix.uikit.widget.title.TitleBarHelper

internal class TitleBarRightImpl : TitleBarRight {
    private lateinit var titleBar: TitleBar
    private lateinit var tvRight: TextView

    /**
     * Reading this before initRightStyle throws, because tvRight is still an uninitialized
     * lateinit.
     */
    private val context by lazy { tvRight.context }

    /**
     * Tint, size and gravity are applied to every drawable passed to setRightIcon and reapplied to
     * the current one when changed.
     */
    private var rightIconTint = 0
    private var rightIconWidth = 0
    private var rightIconHeight = 0
    private var rightIconGravity = Gravity.START

    override fun TypedArray.initRightStyle(titleBar: TitleBar, tvRight: TextView) {
        this@TitleBarRightImpl.titleBar = titleBar
        this@TitleBarRightImpl.tvRight = tvRight

        setRightText(getString(R.styleable.TitleBar_c_right_text))
        setRightTextColor(
            getColor(
                R.styleable.TitleBar_c_right_text_color,
                Color.parseColor("#1F2B42")
            )
        )
        setRightTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            getDimension(
                R.styleable.TitleBar_c_right_text_size,
                sp2px(context, 14f)
            )
        )
        // The icon is set only when the attribute is present, using the tint, size and gravity
        // fields as they stand at this point; the tint and size read below are applied to it
        // afterwards through getRightIcon.
        if (hasValue(R.styleable.TitleBar_c_right_icon)) {
            setRightIcon(
                getResourceId(
                    R.styleable.TitleBar_c_right_icon,
                    R.drawable.bg_title_bar_placeholder
                )
            )
        }
        // Falls back to the field's current value, so without the attribute the gravity stays
        // START.
        setRightIconGravity(
            getInt(R.styleable.TitleBar_c_right_icon_gravity, rightIconGravity)
        )
        setRightTextStyle(
            getInt(R.styleable.TitleBar_c_right_text_style, Typeface.NORMAL)
        )
        setRightIconTint(getColor(R.styleable.TitleBar_c_right_icon_tint, rightIconTint))
        setRightIconPadding(
            getDimensionPixelSize(
                R.styleable.TitleBar_c_right_icon_padding,
                dp2px(context, 2f).toInt()
            )
        )
        setRightIconSize(
            getDimensionPixelSize(
                R.styleable.TitleBar_c_right_icon_width,
                rightIconWidth
            ),
            getDimensionPixelSize(
                R.styleable.TitleBar_c_right_icon_height,
                rightIconHeight
            )
        )
        setRightHorizontalPadding(
            getDimensionPixelSize(R.styleable.TitleBar_c_right_horizontal_padding, 0)
        )
        setRightMarginEnd(
            getDimensionPixelSize(
                R.styleable.TitleBar_c_right_margin_end,
                dp2px(context, 5f).toInt()
            )
        )
        setRightBackgroundColor(getColor(R.styleable.TitleBar_c_right_background_color, 0))
    }

    override fun setRightIconSize(width: Int, height: Int): TitleBar {
        rightIconWidth = width
        rightIconHeight = height
        // Only the current icon is resized; the stored size is reused for icons set later.
        TitleBarHelper.setDrawableSize(getRightIcon(), width, height)
        return titleBar
    }

    override fun setRightIconPadding(padding: Int): TitleBar {
        tvRight.compoundDrawablePadding = padding
        return titleBar
    }

    override fun setRightHorizontalPadding(padding: Int): TitleBar {
        // Vertical padding is reset to 0 on every call.
        tvRight.setPadding(padding, 0, padding, 0)
        return titleBar
    }

    /**
     * Does nothing if the view's layout params are not margin params; reassigning them makes the
     * new margin take effect.
     */
    override fun setRightMarginEnd(marginEnd: Int): TitleBar {
        (tvRight.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.marginEnd = marginEnd
            tvRight.layoutParams = it
        }
        return titleBar
    }

    override fun setRightText(text: String?): TitleBar {
        tvRight.text = text
        return titleBar
    }

    override fun setRightTextColor(color: Int): TitleBar {
        return setRightTextColor(ColorStateList.valueOf(color))
    }

    override fun setRightTextColor(color: ColorStateList?): TitleBar {
        color?.let {
            tvRight.setTextColor(it)
        }
        return titleBar
    }

    override fun setRightIcon(redId: Int): TitleBar {
        return setRightIcon(ContextCompat.getDrawable(context, redId))
    }

    /**
     * Tint, then size, then placement at the stored gravity, so a new icon matches the current
     * settings.
     */
    override fun setRightIcon(drawable: Drawable?): TitleBar {
        TitleBarHelper.setDrawableTint(drawable, rightIconTint)
        TitleBarHelper.setDrawableSize(drawable, rightIconWidth, rightIconHeight)
        TitleBarHelper.setTextCompoundDrawable(tvRight, drawable, rightIconGravity)
        return titleBar
    }

    override fun setRightIconTint(color: Int): TitleBar {
        rightIconTint = color
        TitleBarHelper.setDrawableTint(getRightIcon(), rightIconTint)
        return titleBar
    }

    override fun getRightIcon(): Drawable? {
        return TitleBarHelper.getTextCompoundDrawable(tvRight, rightIconGravity)
    }

    override fun setRightIconGravity(gravity: Int): TitleBar {
        // The icon must be read before the gravity changes, because getRightIcon finds it by the
        // current gravity; reading afterwards would look in the new slot.
        val drawable = getRightIcon()
        rightIconGravity = gravity
        drawable?.let {
            TitleBarHelper.setTextCompoundDrawable(tvRight, it, rightIconGravity)
        }
        return titleBar
    }

    override fun setRightTextSize(size: Float): TitleBar {
        // The one-argument form is in sp: setRightTextSize(14f) equals
        // setRightTextSize(COMPLEX_UNIT_SP, 14f), while initRightStyle passes pixels.
        return setRightTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    override fun setRightTextSize(unit: Int, size: Float): TitleBar {
        tvRight.setTextSize(unit, size)
        return titleBar
    }

    override fun setRightTextStyle(@TextStyle type: Int): TitleBar {
        val typeface = TitleBarHelper.getTextTypeface(type)
        // The style value goes both to the helper that picks the typeface and to setTypeface as
        // its style.
        tvRight.setTypeface(typeface, type)
        return titleBar
    }

    override fun setRightClickListener(f: (View) -> Unit): TitleBar {
        // The listener is attached through throttleFirst instead of a plain setOnClickListener.
        tvRight.throttleFirst {
            f(it)
        }
        return titleBar
    }

    override fun setRightBackgroundColor(color: Int): TitleBar {
        tvRight.setBackgroundColor(color)
        return titleBar
    }

    override fun clearRightIconTint(): TitleBar {
        // Resetting the field means icons set later via setRightIcon get a tint value of 0 too.
        rightIconTint = 0
        TitleBarHelper.clearDrawableTint(getRightIcon())
        return titleBar
    }
}
