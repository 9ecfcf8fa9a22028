/*
 * Measures a string's tight glyph bounds with the TextView's own paint, so its current text size
 * and typeface apply.
 */
package com.renvatec.sdk.nb_tools

import android.graphics.Rect
import android.widget.TextView

/**
 * 获得Text字符串占用的像素高
 */
inline fun TextView.getTextHeight(text: String): Int {
    val rect = Rect()
    // The bounds cover only the drawn glyphs, so "ace" measures shorter than "Ag".
    paint.getTextBounds(text, 0, text.length, rect)
    return rect.height()
}

/**
 * 获得Text字符串占用的像素宽
 */
inline fun TextView.getTextWidth(text: String): Int {
    val rect = Rect()
    paint.getTextBounds(text, 0, text.length, rect)
    return rect.width()
}
