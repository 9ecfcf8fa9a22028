/*
 * Sets a canvas draw filter that turns on anti-aliasing and bitmap filtering for every paint,
 * smoothing the rotated drawing.
 */
package com.valletix.uikit.widget.folding

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter

@SuppressLint("WrongConstant")
fun Canvas.setCanvasFilter() {
    drawFilter = PaintFlagsDrawFilter(
        0,
        Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG,
    )
}
