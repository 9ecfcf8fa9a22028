/*
 * ImageSpan whose draw puts the drawable's vertical midpoint on the midpoint of the font's
 * ascent-descent band.
 */
package com.valletix.utilkit.span

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span drawn centred on the text of its line instead of on the baseline.
 */
class CenteredImageSpan : ImageSpan {

    constructor(drawable: Drawable) : super(drawable)

    constructor(context: Context, bitmap: Bitmap) : super(context, bitmap)

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // ascent is negative: ascent -40, descent 10 and height 30 give y - 15 - 15 = y - 30, so
        // the image spans y-30 to y and is centred on y-15.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        // Save and restore keep the translation from reaching later drawing on the canvas.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
