/*
 * Draws the dim overlay into an offscreen layer and erases each hole from it with a CLEAR paint.
 * Holes are only drawn and scopes are only hit-tested, so the two lists are set separately; a tap
 * is reported on ACTION_UP when it lands in any scope and focus-inside is enabled.
 */
package com.valletix.widget.guide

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

/**
 * A dimmed guide overlay with clear rounded holes over the focused rects. It takes every touch;
 * a tap inside a focus scope is reported to the listener while focus-inside is enabled.
 */
class FocusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnFocusInSideTouchListener {
        fun onFocusInSideTouch(view: View, x: Float, y: Float)
    }

    private class Hole(val rect: RectF, val rx: Float, val ry: Float)

    private val holes = mutableListOf<Hole>()
    private val scopes = mutableListOf<RectF>()
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private var focusInSideEnabled = false
    private var listener: OnFocusInSideTouchListener? = null

    /**
     * Replaces all holes with this one.
     */
    fun setRect(rect: RectF, rx: Float, ry: Float) {
        holes.clear()
        addRectF(rect, rx, ry)
    }

    fun addRectF(rect: RectF, rx: Float, ry: Float) {
        // The rect is copied, so later changes to the caller's rect don't move the hole.
        holes.add(Hole(RectF(rect), rx, ry))
        invalidate()
    }

    fun reset() {
        holes.clear()
        invalidate()
    }

    fun addFocusInSideScope(rect: RectF) {
        // No invalidate: scopes are never drawn.
        scopes.add(RectF(rect))
    }

    fun clearFocusInSideScope() {
        scopes.clear()
    }

    fun enableFocusInSide(enable: Boolean) {
        focusInSideEnabled = enable
    }

    fun setOnFocusInSideTouchListener(listener: OnFocusInSideTouchListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // The layer confines CLEAR to the overlay's own pixels, so holes show the views beneath
        // instead of erasing them.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawColor(Color.parseColor("#99000000"))
        holes.forEach { canvas.drawRoundRect(it.rect, it.rx, it.ry, clearPaint) }
        canvas.restoreToCount(layer)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && focusInSideEnabled &&
            scopes.any { it.contains(event.x, event.y) }
        ) {
            listener?.onFocusInSideTouch(this, event.x, event.y)
        }
        // Every event is consumed, holes included, so nothing reaches the views below.
        return true
    }
}
