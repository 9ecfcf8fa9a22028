/*
 * Declares the right-hand version of the title bar API, covering styling, the icon and click setup
 * for the right TextView. Each setter returns the TitleBar so calls can be chained.
 */
package com.valletix.widget.title

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

interface TitleBarRight {
    /**
     * Reads attributes from the TypedArray and binds the TitleBar and TextView that the other
     * members act on.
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
    /**
     * Returns the icon currently shown, or null when none is set.
     */
    fun getRightIcon(): Drawable?
    fun setRightIcon(drawable: Drawable?): TitleBar
    fun setRightIconGravity(gravity: Int): TitleBar
    fun setRightTextSize(size: Float): TitleBar
    fun setRightTextSize(unit: Int, size: Float): TitleBar
    fun setRightTextStyle(@TextStyle type: Int): TitleBar
    /**
     * Registers the action to run when the right view is clicked.
     */
    fun setRightClickListener(f: (View) -> Unit): TitleBar
}
