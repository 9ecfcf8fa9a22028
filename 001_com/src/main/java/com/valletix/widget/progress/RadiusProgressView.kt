/*
 * Draws a horizontal rounded progress bar in three layers: a stroked border, a filled background
 * inside it, and a filled bar whose width is progress/max of the inner width. XML attributes are
 * read once at construction. onSizeChanged builds the rectangles from the view size. onDraw paints
 * them in order and recomputes the bar's right edge each time, so the setters only have to store a
 * value and invalidate.
 */
package com.valletix.widget.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.valletix.extension.dp2px
import com.valletix.extension.isTablet
import com.valletix.widget.R

/**
 * 1. 默认 progress 为 50，max 为 100
 * 2. progress 由 0～max 组成， 比例为 progress/max
 * 3. 边框在外部
 */
class RadiusProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Corner radius in pixels, used for all three layers; the default of 90 applies only when no
     * radius attribute is given.
     */
    private var radius = 90;
    private var boardWidth: Int = 0

    private var progress = 50

    private var max = 100

    private var bgRect: RectF? = null
    private var psRect: RectF? = null

    private var mSolidColor = Color.WHITE

    private var progressColor = Color.BLACK

    /**
     * Stays 0 (transparent) when the view is built without attributes; with attributes it defaults
     * to white.
     */
    private var bordColor = 0
    private var boardRect: RectF? = null

    init {
        initAttributeSet(context, attrs)
    }

    private fun initAttributeSet(context: Context, attrs: AttributeSet?) {
        // The default border is 2dp on tablets and 1dp otherwise, and an XML bordWidth overrides
        // it.
        boardWidth = context.dp2px(if (context.isTablet()) 2f else 1f).toInt()
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RadiusProgressView)
            boardWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusProgressView_bordWidth, boardWidth)
            radius =
                typedArray.getDimensionPixelSize(R.styleable.RadiusProgressView_android_radius, radius)
            progress =
                typedArray.getInt(R.styleable.RadiusProgressView_android_progress, progress)
            mSolidColor =
                typedArray.getColor(R.styleable.RadiusProgressView_solidColor, Color.WHITE)
            bordColor = typedArray.getColor(R.styleable.RadiusProgressView_bordColor, Color.WHITE)
            progressColor =
                typedArray.getColor(R.styleable.RadiusProgressView_progressColor, progressColor)
            typedArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The stroke is centred on the rectangle's edge, so insetting by half the width keeps the
        // whole border inside the view.
        boardRect = RectF(
            boardWidth / 2f,
            boardWidth / 2f,
            width - boardWidth / 2f,
            height - boardWidth / 2f
        )
        // Inset by the full border width, so the background fill sits just inside the border.
        bgRect = RectF(boardWidth.toFloat(), boardWidth.toFloat(), (width - boardWidth).toFloat(), (height - boardWidth).toFloat())
        psRect = RectF(
            boardWidth.toFloat(),
            boardWidth.toFloat(),
            ((width - boardWidth) * progress / max).toFloat(),
            (height - boardWidth).toFloat()
        )
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = bordColor
        paint.strokeWidth = boardWidth.toFloat()
        paint.style = Paint.Style.STROKE
        boardRect?.let { canvas.drawRoundRect(it, radius.toFloat(), radius.toFloat(), paint) }

        paint.style = Paint.Style.FILL
        paint.color = mSolidColor
        bgRect?.let { canvas.drawRoundRect(it, radius.toFloat(), radius.toFloat(), paint) }

        // At zero progress the bar is skipped, leaving only the border and background.
        if (progress > 0) {
            paint.style = Paint.Style.FILL
            paint.color = progressColor
            psRect?.let {
                // Recomputed on each draw so that setProgress and setMax take effect without
                // waiting for a size change.
                it.set(
                    boardWidth.toFloat(),
                    boardWidth.toFloat(),
                    ((width - boardWidth) * progress / max).toFloat(),
                    (height - boardWidth).toFloat()
                )
                canvas.drawRoundRect(it, radius.toFloat(), radius.toFloat(), paint)
            }
        }
    }

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setProgressColor(progressColor: Int) {
        this.progressColor = progressColor
        invalidate()
    }

    fun setSolidColor(solidColor: Int) {
        mSolidColor = solidColor
        invalidate()
    }
}
