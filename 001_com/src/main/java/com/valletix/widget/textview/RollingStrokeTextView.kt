/*
 * Draws the rolling text with an outline by painting it twice each frame through the base class's
 * own text paint: once as a thick stroke, then once as a fill on top.
 */
package com.valletix.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import com.valletix.logkit.LOG
import com.yy.mobile.rollingtextview.RollingTextView

class RollingStrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RollingTextView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * This is the library's paint object itself, so style and color set here change what the base
     * onDraw draws; it stays null if reflection fails.
     */
    private var paint: Paint? = null

    init {
        // The library keeps its text paint private, so it is read by reflection
        try {
            val field = RollingTextView::class.java.getDeclaredField("textPaint")
            field.isAccessible = true
            paint = field.get(this) as Paint
        } catch (e: Exception) {
            LOG.e("RollingStrokeTextView", "textPaint reflect failed", e)
        }
    }

    private fun setFillPaint() {
        paint?.color = Color.parseColor("#ffffff")
        paint?.style = Paint.Style.FILL
    }

    private fun setStrokePaint() {
        paint?.style = Paint.Style.FILL_AND_STROKE
        paint?.color = Color.parseColor("#663500")
        paint?.strokeWidth = 6.0f
    }

    override fun onDraw(canvas: Canvas) {
        // When the paint is available, the first super call draws a 6-pixel brown fill-and-stroke
        // and the second draws white fill over it; without the paint, only the library's default
        // draw runs.
        if (paint != null) {
            setStrokePaint()
            super.onDraw(canvas)
            setFillPaint()
        }
        super.onDraw(canvas)
    }
}
