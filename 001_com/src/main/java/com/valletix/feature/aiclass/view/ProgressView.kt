/*
 * Draws a semicircular arc gauge whose coloured part shrinks from a full half circle to nothing
 * over a given duration. The two colours come from the ProgressView styleable attributes.
 * onSizeChanged fits a circle centred at the bottom middle of the view and sets the stroke width
 * from its radius. startAnim then drives fraction from 1 to 0 and redraws on each frame.
 */
package com.valletix.feature.aiclass.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.valletix.extension.dp2px
import com.valletix.feature.aiclass.R

@SuppressLint("CustomViewStyleable", "ResourceAsColor")
class ProgressView : View {
    /**
     * Share of the half circle that is filled, in the range 0 to 1; it starts at 0, so nothing is
     * filled until startAnim runs.
     */
    private var fraction = 0f
    private var radius = 0
    private var strokeWidth = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgRectF = RectF()
    private val progressRectF = RectF()

    private val bg_color: Int
    private val progress_color: Int


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ProgressView)

        bg_color = typedArray.getColor(R.styleable.ProgressView_bg_color, Color.BLACK)
        progress_color = typedArray.getColor(R.styleable.ProgressView_progress_color, Color.WHITE)


        typedArray.recycle()


        paint.style = Paint.Style.STROKE
        // strokeWidth is still 0 at this point; the real width is set in onSizeChanged.
        paint.strokeWidth = strokeWidth.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // With wrap_content the size falls back to 100dp by 50dp, a 2:1 box that fits a half
        // circle exactly.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = dp2px(context, 100f).toInt()
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = dp2px(context, 50f).toInt()
        }
        setMeasuredDimension(widthSize, heightSize)
    }



    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val viewWidth = width
        // The radius is limited by half the width and by the full height, because only the upper
        // half of the circle is drawn. Example: w=200, h=100 gives radius 100 and stroke 11.
        radius = (viewWidth / 2).coerceAtMost(height)
        val centerX = viewWidth / 2
        val centerY = height
        strokeWidth = radius / 9
        paint.strokeWidth = strokeWidth.toFloat()
        // The arc rectangle bounds the full circle, inset by one stroke width. In the example it
        // is (11, 11, 189, 178), so the lower half falls below the view and is never seen.
        bgRectF.set(
            (centerX - radius + strokeWidth).toFloat(),
            strokeWidth.toFloat(), (centerX + radius - strokeWidth).toFloat(),
            ((centerY - strokeWidth) * 2).toFloat()
        )
        progressRectF.set(
            (centerX - radius + strokeWidth).toFloat(),
            strokeWidth.toFloat(), (centerX + radius - strokeWidth).toFloat(),
            ((centerY - strokeWidth) * 2).toFloat()
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = bg_color
        // An arc starting at 180° and sweeping 180° runs clockwise from the left edge over the top
        // to the right edge.
        canvas.drawArc(bgRectF, 180f, 180f, false, paint)
        paint.color = progress_color
        // The sweep is cut to whole degrees; a fraction of 0.5 gives 90°, so the left quarter is
        // coloured.
        val sweepAngle = (180 * fraction).toInt()
        canvas.drawArc(progressRectF, 180f, sweepAngle.toFloat(), false, paint)
    }


    fun startAnim(duration: Long) {
        // The range given to ofFloat is not read; fraction comes from animatedFraction, which goes
        // 0 to 1, so fraction falls linearly from 1 to 0.
        val animator = ValueAnimator.ofFloat(1f, 0.0f)

        animator.setDuration(duration).addUpdateListener { animation ->
            val animatedFraction: Float = animation.animatedFraction
            fraction=1-animatedFraction
            invalidate()
        }
        animator.interpolator = LinearInterpolator()
        animator.start()

    }

}
