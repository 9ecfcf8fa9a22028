/*
 * Declares the right-side counterpart of the title bar contract: initRightStyle takes the styled
 * attributes, the TitleBar and the right TextView, and every setter returns a TitleBar so calls
 * can be chained.
 */
package com.valletix.uikit.widget.title

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * @desc   : 标题栏右边
 */
interface TitleBarRight {
  /**
   * An extension on TypedArray, so an implementation reads attributes straight from the styled
   * array.
   */
  fun TypedArray.initRightStyle(titleBar: TitleBar, tvRight: TextView)

  fun setRightIconSize(width: Int, height: Int): TitleBar

  fun setRightIconPadding(padding: Int): TitleBar

  fun setRightHorizontalPadding(padding: Int): TitleBar

  fun setRightMarginEnd(marginEnd: Int): TitleBar

  fun setRightText(text: String?): TitleBar

  fun setRightBackgroundColor(@ColorInt color: Int): TitleBar

  fun clearRightIconTint(): TitleBar

  fun setRightTextColor(@ColorInt color: Int): TitleBar

  fun setRightTextColor(color: ColorStateList?): TitleBar

  fun setRightIcon(@DrawableRes redId: Int): TitleBar

  fun setRightIconTint(@ColorInt color: Int): TitleBar

  fun getRightIcon(): Drawable?

  fun setRightIcon(drawable: Drawable?): TitleBar

  fun setRightIconGravity(gravity: Int): TitleBar

  fun setRightTextSize(size: Float): TitleBar

  /**
   * Takes a TypedValue unit such as px or sp along with the size.
   */
  fun setRightTextSize(unit: Int, size: Float): TitleBar

  fun setRightTextStyle(type: Int): TitleBar

  fun setRightClickListener(f: (View) -> Unit): TitleBar
}
