package com.github.jaldezo.shapes

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout whose background and children are clipped to the path that createPath gives for
 * its size, with an optional border drawn along that path.
 */
abstract class JaldeZo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var clipPath: Path? = null
    protected val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    init {
        setWillNotDraw(false)
    }

    protected abstract fun createPath(width: Int, height: Int): Path

    /** Rebuilds the clip path, after a shape property changed. */
    fun requiresShapeUpdate() {
        clipPath = null
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath = null
    }

    override fun draw(canvas: Canvas) {
        val path = clipPath ?: createPath(width, height).also { clipPath = it }
        canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restore()
        if (borderPaint.strokeWidth > 0f && borderPaint.color != 0) canvas.drawPath(path, borderPaint)
    }
}
