/*
 * Draws a check-in badge as two concentric progress rings, each with a grey track, an optional
 * centred bitmap and an optional white label, and animates each ring toward a new value. Callers
 * set the maximums and starting values with initProgress, then move the rings with updateProgress
 * or the per-ring update methods. Each ring keeps a target value and the value it had before that
 * target. A ValueAnimator per ring interpolates between them into the value that draw reads, and
 * calls invalidateSelf on every frame. The listener passed to addAnimatorEndListener runs when
 * each ring's animation ends.
 */
package com.valletix.uikit.widget.customview

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.TextPaint

import com.valletix.widget.helper.drawCellText
import com.valletix.widget.helper.drawTickBitmap

/**
 * The radii are the outer edges of the two rings, and the stroke is drawn inward by ringWidth from
 * each. bitmap and bitmapSize are read on every draw, so changing them shows on the next frame.
 */
class CheckInDrawable(
    private var externalRadius: Float,
    private var internalRadius: Float,
    private var ringWidth: Float,
    var bitmap: Bitmap? = null,
    var bitmapSize: Float = 0f
) : Drawable(), Animatable {

    /**
     * A single stroke paint is shared by the tracks and both arcs, and draw recolours it before
     * each use.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
    }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * externalProgress and internalProgress hold each ring's clamped target value, and the last*
     * fields hold the target that came before it, which an animation starts from.
     */
    private var externalProgress = 0
    private var lastExternalProgress = 0
    private var internalProgress = 0
    private var lastInternalProgress = 0
    /**
     * Both maximums stay 0 until initProgress runs, and until then every ring angle is 0.
     */
    private var externalMaxValue = 0
    private var internalMaxValue = 0
    var normalCircleColor = Color.parseColor("#1A6D7278")
    var externalColor = Color.parseColor("#FFD060")
    var internalColor = Color.parseColor("#43D8FF")
    var text = ""
    /**
     * When true, animations grow from 0 to the target. initProgress sets it and updateProgress
     * clears it.
     */
    private var isInit = true

    /**
     * The value is capped at the maximum but not floored, so with max 100, 150 becomes 100 and −5
     * stays −5. The previous target is saved first, so animations can start from it.
     */
    private fun setExternalProgress(value: Int) {
        lastExternalProgress = externalProgress
        externalProgress = value.coerceAtMost(externalMaxValue)
    }

    private fun setInternalProgress(value: Int) {
        lastInternalProgress = internalProgress
        internalProgress = value.coerceAtMost(internalMaxValue)
    }

    /**
     * The animators run from 0 to 1, and that fraction blends each ring's start and target values.
     */
    private val externalAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
    private val internalAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)

    /**
     * Only one end listener is kept, and a later call replaces the earlier one.
     */
    private var animatorEndListener: (() -> Unit)? = null

    /**
     * The new stroke width goes straight into the paint so that tracks and arcs match the new
     * geometry.
     */
    fun updateDrawableSize(externalRadius: Float, internalRadius: Float, ringWidth: Float) {
        this.externalRadius = externalRadius
        this.internalRadius = internalRadius
        this.ringWidth = ringWidth
        paint.strokeWidth = ringWidth
        invalidateSelf()
    }

    /**
     * The new size shows on the next draw, because this does not invalidate.
     */
    fun setTextSize(textSize: Float) {
        textPaint.textSize = textSize
    }

    fun addAnimatorEndListener(animatorEndListener: () -> Unit) {
        this.animatorEndListener = animatorEndListener
    }

    /**
     * The maximums must be stored before the progress setters run, because the setters clamp
     * against them.
     */
    fun initProgress(
        externalProgress: Int,
        externalMaxValue: Int,
        internalProgress: Int,
        internalMaxValue: Int,
        isStartAnimation: Boolean
    ) {
        this.externalMaxValue = externalMaxValue
        this.internalMaxValue = internalMaxValue
        setExternalProgress(externalProgress)
        setInternalProgress(internalProgress)
        isInit = true
        setProgress(isStartAnimation)
    }

    /**
     * This keeps the maximums from initProgress and animates from the previous targets rather than
     * from 0.
     */
    fun updateProgress(externalProgress: Int, internalProgress: Int, isStartAnimation: Boolean) {
        setExternalProgress(externalProgress)
        setInternalProgress(internalProgress)
        isInit = false
        setProgress(isStartAnimation)
    }

    /**
     * These are the values draw actually renders. The animators move them step by step, or
     * setProgress copies the targets into them directly.
     */
    private var mExternalProgress = externalProgress
    private var mInternalProgress = internalProgress

    /**
     * When animating, each target is rolled back to its previous value and then passed to the
     * per-ring update. Those setters save that previous value as last* again and restore the
     * target. For example, going from 20 to 60 leaves last=20 and target=60.
     */
    private fun setProgress(isStartAnimation: Boolean) {
        if (isStartAnimation) {
            val internalTarget = internalProgress
            val externalTarget = externalProgress
            internalProgress = lastInternalProgress
            externalProgress = lastExternalProgress
            updateInternalProgress(internalTarget)
            updateExternalProgress(externalTarget)
        } else {
            mExternalProgress = externalProgress
            mInternalProgress = internalProgress
            invalidateSelf()
        }
    }

    /**
     * The duration comes from how far the new target sits toward the maximum.
     */
    fun updateInternalProgress(progress: Int) {
        setInternalProgress(progress)
        // Old listeners are removed before startAnimator cancels a running animation, so the
        // cancel does not fire the previous end callback.
        internalAnimator.removeAllListeners()
        startAnimator(
            internalAnimator,
            getDurationByPercentage(internalProgress, internalMaxValue)
        ) {
            // With isInit set, target 80 at fraction 0.5 gives 40. Otherwise, going from 20 to 80
            // at fraction 0.5 gives 20 + 60 × 0.5 = 50.
            mInternalProgress =
                    (if (isInit) internalProgress * it else lastInternalProgress + (internalProgress - lastInternalProgress) * it).toInt()
        }
        internalAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            // This fires for each ring's animator on its own, so animating both rings calls the
            // listener twice.
            override fun onAnimationEnd(animator: Animator) {
                animatorEndListener?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
    }

    fun updateExternalProgress(progress: Int) {
        setExternalProgress(progress)
        externalAnimator.removeAllListeners()
        startAnimator(
            externalAnimator,
            getDurationByPercentage(externalProgress, externalMaxValue)
        ) {
            mExternalProgress =
                    (if (isInit) externalProgress * it else lastExternalProgress + (externalProgress - lastExternalProgress) * it).toInt()
        }
        externalAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                animatorEndListener?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
    }

    /**
     * This restarts the animator with only the given update listener, and each frame redraws the
     * drawable.
     */
    private fun startAnimator(
        animator: ValueAnimator,
        duration: Long,
        updateListener: (value: Float) -> Unit
    ) {
        // Cancelling first means a new target takes over mid-animation instead of running beside
        // the old one.
        if (animator.isRunning) {
            animator.cancel()
        }
        animator.duration = duration
        animator.removeAllUpdateListeners()
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            updateListener(value)
            invalidateSelf()
        }
        animator.start()
    }

    // Scales the 600 ms base duration by the quarter of the maximum that has been reached
    private fun getDurationByPercentage(currentValue: Int, maxValue: Int): Long {
        // Integer division sets the thresholds. With max 100 and current 30, 30 < 25 fails and 30
        // < 50 holds, so the factor is 0.5 and the result is 300 ms. With max 0, no threshold is
        // met, so the result is 600 ms.
        val progress: Float = when {
            currentValue < maxValue / 4 -> 0.25f
            currentValue < maxValue / 2 -> 0.5f
            currentValue < maxValue * 3 / 4 -> 0.75f
            else -> 1.0f
        }
        return (600 * progress).toLong()
    }

    override fun draw(canvas: Canvas) {
        // Bounds come from the host view's measured size, so the centre is the middle of that
        // view.
        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()
        paint.color = normalCircleColor
        // The tracks are drawn at the radius minus half the stroke, so each full stroke stays
        // inside its radius.
        canvas.drawCircle(centerX, centerY, externalRadius - ringWidth / 2, paint)
        canvas.drawCircle(centerX, centerY, internalRadius - ringWidth / 2, paint)

        // 绘制进度
        drawExternalArc(canvas)
        drawInternalArc(canvas)
        // The bitmap goes on top of the rings and the text goes on top of the bitmap, following
        // the drawing order.
        bitmap?.let {
            canvas.drawTickBitmap(it, centerX, centerY, bitmapSize, bitmapPaint)
        }

        // The label is placed within the outer ring's vertical span and centred on the x axis.
        if (text.isNotEmpty()) {
            canvas.drawCellText(
                text,
                centerY - externalRadius,
                centerY + externalRadius,
                centerX,
                textPaint.apply {
                    // The text colour is forced to white on every draw, whatever was set before.
                    color = Color.WHITE
                }
            )
        }
    }

    private fun drawExternalArc(canvas: Canvas) {
        paint.color = externalColor
        drawArc(canvas, externalRadius, calculateAngle(mExternalProgress, externalMaxValue))
    }

    private fun drawInternalArc(canvas: Canvas) {
        paint.color = internalColor
        drawArc(canvas, internalRadius, calculateAngle(mInternalProgress, internalMaxValue))
    }

    /**
     * The arc oval is inset by half the stroke, matching the tracks, and the round caps give the
     * progress arc rounded ends.
     */
    private fun drawArc(canvas: Canvas, radius: Float, sweepAngle: Float) {
        paint.strokeCap = Paint.Cap.ROUND
        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()
        val oval = RectF(
            centerX - radius + ringWidth / 2,
            centerY - radius + ringWidth / 2,
            centerX + radius - ringWidth / 2,
            centerY + radius - ringWidth / 2
        )
        // The arc starts at 12 o'clock (−90°) and sweeps clockwise by the computed angle.
        canvas.drawArc(oval, -90f, sweepAngle, false, paint)
    }

    /**
     * Alpha and the colour filter go only to the ring paint, not to the bitmap or text paints.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        // The reported opacity follows the ring paint's alpha alone.
        return when (paint.alpha) {
            255 -> PixelFormat.OPAQUE
            0 -> PixelFormat.TRANSPARENT
            else -> PixelFormat.TRANSLUCENT
        }
    }

    /**
     * This replays both animators with whatever duration and listeners they were last given.
     */
    override fun start() {
        externalAnimator.start()
        internalAnimator.start()
    }

    override fun stop() {
        externalAnimator.cancel()
        internalAnimator.cancel()
    }

    override fun isRunning() = externalAnimator.isRunning || internalAnimator.isRunning

    /**
     * The value is mapped onto 360°, so 30 of 100 gives 108°. A zero maximum gives 0 rather than
     * dividing by zero.
     */
    private fun calculateAngle(currentValue: Int, maxValue: Int) =
        if (maxValue == 0) 0f else currentValue * 360.0f / maxValue
}
