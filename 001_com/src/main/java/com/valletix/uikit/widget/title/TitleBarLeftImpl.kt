/*
 * Applies the left-side look of a TitleBar to one TextView. initLeftStyle stores the bar and the
 * view, reads every left attribute from the TypedArray, and passes each value through the same
 * public setters that callers use later. The icon is a compound drawable of the TextView. Its
 * width, height, tint and gravity are kept in fields so that an icon set later is sized, tinted
 * and placed the same way. Every setter returns the TitleBar for chaining, and initLeftStyle must
 * run first because all of them use the lateinit fields.
 */
package com.valletix.uikit.widget.title

import android.content.Context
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
import androidx.core.content.ContextCompat
import com.valletix.uikit.R
import com.valletix.uikit.widget.title.TitleBarHelper.clearDrawableTint
import com.valletix.uikit.widget.title.TitleBarHelper.getTextCompoundDrawable
import com.valletix.uikit.widget.title.TitleBarHelper.getTextTypeface
import com.valletix.uikit.widget.title.TitleBarHelper.setDrawableSize
import com.valletix.uikit.widget.title.TitleBarHelper.setDrawableTint
import com.valletix.uikit.widget.title.TitleBarHelper.setTextCompoundDrawable
import com.valletix.utilkit.extension.dp2px
import com.valletix.utilkit.extension.sp2px
import com.valletix.utilkit.extension.throttleFirst

/**
 * @desc   : TitleBarLeft接口实现
 */
class TitleBarLeftImpl : TitleBarLeft {
  private lateinit var titleBar: TitleBar
  private lateinit var tvLeft: TextView
  /**
   * Resolved lazily from tvLeft, so it is only valid once initLeftStyle has assigned the view.
   */
  private val context: Context by lazy { tvLeft.context }
  /**
   * Stored icon settings start at zero and START, and setLeftIcon reapplies them to each new
   * drawable.
   */
  private var leftIconWidth: Int = 0
  private var leftIconHeight: Int = 0
  private var leftIconTint: Int = 0
  private var leftIconGravity: Int = Gravity.START

  override fun TypedArray.initLeftStyle(titleBar: TitleBar, tvLeft: TextView) {
    this@TitleBarLeftImpl.titleBar = titleBar
    this@TitleBarLeftImpl.tvLeft = tvLeft

    setLeftText(getString(R.styleable.TitleBar_c_left_text))
    setLeftTextColor(getColor(R.styleable.TitleBar_c_left_text_color, Color.parseColor("#1F2B42")))
    // The attribute is read in pixels, so the px unit is used, and the 14sp default is converted
    // to pixels first.
    setLeftTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.styleable.TitleBar_c_left_text_size, context.sp2px(14f)))
    // A hidden icon skips loading any drawable; a visible one uses the attribute or the default
    // back drawable.
    getBoolean(R.styleable.TitleBar_c_left_icon_visible, true).also { visible ->
      setLeftIconVisible(visible)
      if (visible) {
        setLeftIcon(getResourceId(R.styleable.TitleBar_c_left_icon, R.drawable.uikit_icon_back_black_base_title_bar))
      }
    }
    // Runs after the icon is set so the existing drawable is moved to the new side; the tint and
    // size calls below likewise act on the icon already present.
    setLeftIconGravity(getInt(R.styleable.TitleBar_c_left_icon_gravity, leftIconGravity))
    setLeftTextStyle(getInt(R.styleable.TitleBar_c_left_text_style, Typeface.NORMAL))
    setLeftIconTint(getColor(R.styleable.TitleBar_c_left_icon_tint, leftIconTint))
    setLeftIconPadding(getDimensionPixelSize(R.styleable.TitleBar_c_left_icon_padding, context.dp2px(2f).toInt()))
    setLeftIconSize(getDimensionPixelSize(R.styleable.TitleBar_c_left_icon_width, leftIconWidth),
        getDimensionPixelSize(R.styleable.TitleBar_c_left_icon_height, leftIconHeight))
    setLeftHorizontalPadding(getDimensionPixelSize(R.styleable.TitleBar_c_left_horizontal_padding, 0))
    setLeftMarginStart(getDimensionPixelSize(R.styleable.TitleBar_c_left_margin_start, context.dp2px(5f).toInt()))
    setLeftBackgroundColor(getColor(R.styleable.TitleBar_c_left_background_color, Color.TRANSPARENT))
  }

  override fun setLeftIconSize(width: Int, height: Int): TitleBar {
    leftIconWidth = width
    leftIconHeight = height
    setDrawableSize(getLeftIcon(), width, height)
    return titleBar
  }

  override fun setLeftIconPadding(padding: Int): TitleBar {
    tvLeft.compoundDrawablePadding = padding
    return titleBar
  }

  override fun setLeftHorizontalPadding(padding: Int): TitleBar {
    // Top and bottom padding are reset to zero.
    tvLeft.setPadding(padding, 0, padding, 0)
    return titleBar
  }

  override fun setLeftMarginStart(marginStart: Int): TitleBar {
    // Null or non-margin layout params leave the margin unchanged; reassigning the params makes
    // the view apply the new margin.
    tvLeft.layoutParams.let {
      if (it is ViewGroup.MarginLayoutParams) {
        it.setMarginStart(marginStart)
        tvLeft.layoutParams = it
      }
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
    // Resets the stored tint so icons set afterward are passed 0 rather than the old colour.
    leftIconTint = 0
    clearDrawableTint(getLeftIcon())
    return titleBar
  }

  override fun setLeftTextColor(@ColorInt color: Int): TitleBar {
    return setLeftTextColor(ColorStateList.valueOf(color))
  }

  override fun setLeftTextColor(color: ColorStateList?): TitleBar {
    // A null list is ignored and the current colour stays.
    color?.let { tvLeft.setTextColor(it) }
    return titleBar
  }

  override fun setLeftIcon(redId: Int): TitleBar {
    return setLeftIcon(ContextCompat.getDrawable(context, redId))
  }

  override fun setLeftIconTint(@ColorInt color: Int): TitleBar {
    leftIconTint = color
    setDrawableTint(getLeftIcon(), leftIconTint)
    return titleBar
  }

  override fun getLeftIcon(): Drawable? {
    return getTextCompoundDrawable(tvLeft, leftIconGravity)
  }

  override fun setLeftIcon(drawable: Drawable?): TitleBar {
    setDrawableTint(drawable, leftIconTint)
    setDrawableSize(drawable, leftIconWidth, leftIconHeight)
    setTextCompoundDrawable(tvLeft, drawable, leftIconGravity)
    return titleBar
  }

  override fun setLeftIconVisible(visible: Boolean): TitleBar {
    // Only hiding acts here; passing true does not bring an icon back, which needs setLeftIcon.
    if (!visible) {
      setLeftIcon(null)
    }
    return titleBar
  }

  override fun setLeftIconGravity(gravity: Int): TitleBar {
    // Read before the gravity changes, since getLeftIcon looks up the drawable at the current
    // gravity.
    val backupLeftIcon = getLeftIcon()
    this.leftIconGravity = gravity
    backupLeftIcon?.let {
      setTextCompoundDrawable(tvLeft, it, gravity)
    }
    return titleBar
  }

  override fun setLeftTextSize(size: Float): TitleBar {
    // The unitless overload treats size as sp.
    return setLeftTextSize(TypedValue.COMPLEX_UNIT_SP, size)
  }

  override fun setLeftTextSize(unit: Int, size: Float): TitleBar {
    tvLeft.setTextSize(unit, size)
    return titleBar
  }

  override fun setLeftTextStyle(type: Int): TitleBar {
    tvLeft.setTypeface(getTextTypeface(type), type)
    return titleBar
  }

  override fun setLeftClickListener(f: (View) -> Unit): TitleBar {
    // Registered through the throttleFirst extension instead of a plain click listener.
    tvLeft.throttleFirst { f(it) }
    return titleBar
  }
}
