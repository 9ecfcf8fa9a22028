/*
 * Declares the contract for the left slot of a title bar: setters for its click listener, text,
 * icon, spacing and background, each returning the TitleBar; a getter for the current icon; and a
 * TypedArray extension that applies styled attributes to the left TextView.
 */
package com.valletix.widget.title

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

interface TitleBarLeft {

    fun setLeftClickListener(f: (View) -> Unit): TitleBar

    fun setLeftHorizontalPadding(padding: Int): TitleBar

    fun setLeftIcon(redId: Int): TitleBar

    fun setLeftIcon(drawable: Drawable?): TitleBar

    fun setLeftIconGravity(gravity: Int): TitleBar

    fun setLeftIconPadding(padding: Int): TitleBar

    fun setLeftIconSize(width: Int, height: Int): TitleBar

    fun setLeftIconTint(color: Int): TitleBar

    fun setLeftIconVisible(visible: Boolean): TitleBar

    fun setLeftMarginStart(marginStart: Int): TitleBar

    fun setLeftText(text: String?): TitleBar

    fun setLeftTextColor(color: Int): TitleBar

    fun setLeftTextColor(color: ColorStateList?): TitleBar

    fun setLeftTextSize(size: Float): TitleBar

    fun setLeftTextSize(unit: Int, size: Float): TitleBar

    fun setLeftTextStyle(type: Int): TitleBar

    fun setLeftBackgroundColor(color: Int): TitleBar

    fun clearLeftIconTint(): TitleBar

    /**
     * TitleBar calls this from its constructor, passing itself and its left TextView, with the
     * styled attributes as the receiver.
     */
    fun TypedArray.initLeftStyle(titleBar: TitleBar, tvLeft: TextView)

    fun getLeftIcon(): Drawable?

}
