/*
 * Makes a canvas smooth edges and filter scaled bitmaps for everything drawn on it afterwards.
 */
package com.valletix.widget.folding

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter

fun Canvas.setCanvasFilter() {
    this.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
}
