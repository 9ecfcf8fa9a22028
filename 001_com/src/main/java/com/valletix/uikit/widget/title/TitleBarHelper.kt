package com.valletix.uikit.widget.title

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.IntDef
import com.valletix.widget.title.TextStyle

typealias TypedTextStyleFlags = TextStyle

@IntDef(Gravity.START, Gravity.TOP, Gravity.END, Gravity.BOTTOM)
@Retention(AnnotationRetention.SOURCE)
annotation class TypedGravityFlags

@IntDef(flag = true, value = [Gravity.START, Gravity.CENTER_HORIZONTAL, Gravity.END, Gravity.CENTER_VERTICAL, Gravity.CENTER])
@Retention(AnnotationRetention.SOURCE)
annotation class TypedTextGravityFlags

/**
 * Drawable, gravity and typeface helpers shared by the title bar's left, title and right parts.
 */
object TitleBarHelper {

    /** Sizes the drawable to width x height, or to its own size when either is not positive. */
    fun setDrawableSize(drawable: Drawable?, width: Int, height: Int) {
        drawable ?: return
        if (width > 0 && height > 0) drawable.setBounds(0, 0, width, height)
        else drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    /** A colour of 0 means no tint. */
    fun setDrawableTint(drawable: Drawable?, color: Int) {
        if (drawable == null || color == 0) return
        drawable.mutate().setTint(color)
    }

    fun clearDrawableTint(drawable: Drawable?) {
        drawable?.mutate()?.setTintList(null)
    }

    /** Puts the drawable on the side of the text that gravity names (start, top, end or bottom). */
    fun setTextCompoundDrawable(textView: TextView, drawable: Drawable?, gravity: Int) {
        val drawables = arrayOfNulls<Drawable>(4)
        drawables[sideOf(textView, gravity)] = drawable
        textView.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    fun getTextCompoundDrawable(textView: TextView, gravity: Int): Drawable? =
        textView.compoundDrawablesRelative[sideOf(textView, gravity)]

    private fun sideOf(view: View, gravity: Int): Int = when (getAbsoluteGravity(view, gravity)) {
        Gravity.TOP -> 1
        Gravity.BOTTOM -> 3
        Gravity.RIGHT -> if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) 0 else 2
        else -> if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) 2 else 0
    }

    /** Resolves START and END into LEFT and RIGHT for the view's layout direction. */
    fun getAbsoluteGravity(view: View, gravity: Int): Int =
        Gravity.getAbsoluteGravity(gravity, view.layoutDirection)

    fun getTextTypeface(@TextStyle style: Int): Typeface = Typeface.defaultFromStyle(style)
}
