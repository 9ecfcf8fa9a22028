/*
 * Draws a star that is partly lit in proportion to a 0..1 progress value and pulses when fully
 * lit. Two drawable bitmaps, empty and full, are rescaled to the measured size. The view reserves
 * 20% extra room so the pulse can grow without clipping. onDraw centres the star, draws the empty
 * one, and overlays a clipped part of the full one that grows from the left or from the top. At
 * progress 1 it draws the full star and starts the scale animator, whose updates drive further
 * redraws.
 */
package com.valletix.widget.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.valletix.widget.R

/**
 * 1. StarProgressView 选中颜色只有一种
 */
class StarProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val MAX_SCALE = 1.2f
    }

    private var emptyBitmap: Bitmap
    private var fullBitmap: Bitmap

    private var progress = 0f
    /**
     * 0 until the first pulse starts; once the animator has run it keeps its last value, 1.
     */
    private var scaleFactor = 0f
    private var valueAnimator: ValueAnimator
    private var isNeedAnimator = false

    private var rect: Rect
    /**
     * 0 fills left to right; any other value, the default being 1, fills top to bottom.
     */
    private var orientation = 1

    init {
        emptyBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_star_empty)
        fullBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_star_full)
        isNeedAnimator = true

        rect = Rect(0, 0, fullBitmap.width, 0)
        // Scales 1 → 1.2 → 1 over 666 ms, and repeatCount 1 plays the pulse twice.
        valueAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
            addUpdateListener {
                scaleFactor = it.animatedValue as Float
                invalidate()
            }
            duration = 666
            repeatCount = 1
        }
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
        // The source rect starts at zero extent along the filling axis; onDraw widens it from
        // progress.
        rect = if (orientation == 0) {
            // 水平
            Rect(0, 0, 0, fullBitmap.height)
        } else {
            Rect(0, 0, fullBitmap.width, 0)
        }
    }

    /**
     * isNeedAnimator 为 true 时，progress 为 1 会播放缩放动画
     */
    fun setProgress(progress: Float, isNeedAnimator: Boolean = true) {
        this.progress = progress
        this.isNeedAnimator = isNeedAnimator
        postInvalidate() // 可在子线程中调用
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredW = getSize(widthMeasureSpec, fullBitmap.width)
        val measuredH = getSize(heightMeasureSpec, fullBitmap.height)
        // The measured size is 1.2 times the star, matching MAX_SCALE, so the pulse has room: a
        // 50px star measures 60px.
        setMeasuredDimension(
            (measuredW * MAX_SCALE).toInt(),
            (measuredH * MAX_SCALE).toInt(),
        )
        // The bitmaps are rescaled to the unscaled star size, and onDraw centres them in the
        // larger view.
        emptyBitmap = Bitmap.createScaledBitmap(emptyBitmap, measuredW, measuredH, true)
        fullBitmap = Bitmap.createScaledBitmap(fullBitmap, measuredW, measuredH, true)
    }


    private fun getSize(spec: Int, desireSize: Int): Int {
        val model = MeasureSpec.getMode(spec)
        val size = MeasureSpec.getSize(spec)
        // AT_MOST and UNSPECIFIED both fall back to the bitmap's natural size.
        if (model == MeasureSpec.EXACTLY) {
            return size
        }
        return desireSize
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate(
            (width - fullBitmap.width) / 2f,
            (height - fullBitmap.height) / 2f,
        )
        // After a pulse has run, scaleFactor stays at or above 1, so later draws at progress 1
        // take this branch and onDraw doesn't restart the animator.
        if (scaleFactor >= 1 && progress == 1f) {
            canvas.scale(scaleFactor, scaleFactor, width / 2f, height / 2f)
            canvas.drawBitmap(fullBitmap, 0f, 0f, null)
        } else {
            if (progress == 1f) {// 选中时，touch 动画
                canvas.drawBitmap(fullBitmap, 0f, 0f, null)
                if (isNeedAnimator) {
                    // Setting scaleFactor before start() sends the next frames into the scaling
                    // branch above.
                    scaleFactor = 1f
                    valueAnimator.start()
                }
            } else {// 点亮部分
                canvas.drawBitmap(emptyBitmap, 0f, 0f, null)
                if (orientation == 0) {
                    // Horizontal: with a star 60px wide, progress 0.5 lights the left 30px.
                    rect.right = (fullBitmap.width * progress).toInt()
                } else {
                    rect.right = fullBitmap.width
                    rect.bottom = (fullBitmap.height * progress).toInt()
                }
                // Using the same rect for source and destination copies just the lit region of the
                // full star over the empty one.
                canvas.drawBitmap(fullBitmap, rect, rect, null)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animator so its update listener no longer invalidates a detached view.
        valueAnimator.cancel()
    }
}
