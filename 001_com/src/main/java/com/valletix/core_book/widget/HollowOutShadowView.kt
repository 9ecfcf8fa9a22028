package com.valletix.core_book.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A dimming shadow over its area with rounded holes cut out where the given rects lie (window
 * coordinates).
 */
class HollowOutShadowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val holes = mutableListOf<Triple<RectF, Float, Float>>()
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#99000000") }
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun addRectF(rect: RectF, rx: Float, ry: Float) {
        holes.add(Triple(RectF(rect), rx, ry))
        invalidate()
    }

    fun clear() {
        holes.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val saved = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shadowPaint)
        val location = IntArray(2)
        getLocationInWindow(location)
        holes.forEach { (rect, rx, ry) ->
            val local = RectF(rect).apply { offset(-location[0].toFloat(), -location[1].toFloat()) }
            canvas.drawRoundRect(local, rx, ry, clearPaint)
        }
        canvas.restoreToCount(saved)
    }
}
