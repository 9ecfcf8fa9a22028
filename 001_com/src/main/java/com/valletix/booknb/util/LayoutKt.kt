/*
 * Moves a view's left and top edges to a rectangle's corner, and flags rectangles with negative or
 * empty bounds.
 */
package com.valletix.booknb.util

import android.graphics.RectF
import android.view.View

fun View.initPosition(showRectF: RectF) {
    left = showRectF.left.toInt()
    top = showRectF.top.toInt()
}

fun RectF.isIllegal() = left < 0 || top < 0 ||
        right < 0 || bottom < 0 || width() <= 0 || height() <= 0
