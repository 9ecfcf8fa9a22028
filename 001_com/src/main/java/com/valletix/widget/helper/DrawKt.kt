/*
 * Canvas extensions that place text and bitmaps by cell bounds or by center point.
 */
package com.valletix.widget.helper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.valletix.view.getBaseline
import com.valletix.view.getStartX

/**
 * Top and bottom set the text baseline, and middle with the text sets the start x, through the
 * paint helpers.
 */
fun Canvas.drawCellText(text :String, top : Float, bottom : Float, middle : Float, paint: Paint) {
    val startY = paint.getBaseline(top, bottom)
    val startX = paint.getStartX(middle, text)
    this.drawText(text, startX, startY, paint)
}

/**
 * Draws the whole bitmap scaled into a square of the given size centered on (centerX, centerY).
 */
fun Canvas.drawTickBitmap(bitmap: Bitmap, centerX: Float, centerY: Float, size: Float,
                                   paint: Paint) {
    // For centerX 50, centerY 40 and size 20, the target is left 40, top 30, right 60, bottom 50.
    val left = centerX - size / 2
    val top = centerY - size / 2
    val right = centerX + size / 2
    val bottom = centerY + size / 2

    // The source is the whole bitmap, so a bitmap that is not square gets stretched into the
    // square.
    val src = Rect(0, 0, bitmap.width, bitmap.height)
    val dst = RectF(left, top, right, bottom)

    this.drawBitmap(bitmap, src, dst, paint)
}
