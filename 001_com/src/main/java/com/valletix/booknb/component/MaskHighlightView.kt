/*
 * Draws a translucent dark mask over the whole view and cuts a fully transparent rounded hole
 * where lightRect lies. Every touch is consumed here. Assigning lightRect redraws the view, and a
 * null value leaves the mask unbroken.
 */
package com.valletix.booknb.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class MaskHighlightView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var lightRect: RectF? = null
        set(value) {
            field = value
            invalidate()
        }

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#D9000000")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The offscreen layer keeps the CLEAR draw to this view's own mask pixels instead of
        // erasing what the window already drew beneath it.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        lightRect?.let {
            maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            canvas.drawRoundRect(it, 16f, 16f, maskPaint)
            // The shared paint's xfermode is reset so the next frame's full mask draws with normal
            // blending rather than clearing.
            maskPaint.xfermode = null
        }
        canvas.restoreToCount(saveCount)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true consumes every event, including taps inside the transparent hole, so
        // nothing underneath receives them.
        return true
    }
}
