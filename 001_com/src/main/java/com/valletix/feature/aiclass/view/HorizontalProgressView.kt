/*
 * Countdown bar drawn along the bottom edge, with a ship image at 0.8 scale riding at its tip.
 * startTimer animates fraction from the remaining share of max down to zero, redrawing on every
 * frame; setMax must come first because that share divides by max.
 */
package com.valletix.feature.aiclass.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.valletix.extension.dp2px
import com.valletix.feature.aiclass.R
import com.valletix.utils.AnimaUtil

class HorizontalProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle : Int = 0
): View(context , attrs , defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFF3A848.toInt()
        strokeWidth = context.dp2px(8f)
    }
    private val mBitmap: Bitmap = getBitmap(context)
    /**
     * Share of the width still remaining, falling toward 0.
     */
    private var fraction = 0f
    private var max=  0L
    private var animator: ValueAnimator? = null
    private fun getBitmap(context: Context): Bitmap {
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_progress_ship)
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        matrix.postScale(0.8f, 0.8f) // 缩放0.8倍
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = this.height
        val shipWidth = mBitmap.width
        val shipHeight = mBitmap.height
        //总长度减去一半飞船的位置
        val pos = width * fraction - shipWidth / 2f
        canvas.drawLine(0f, height.toFloat(), pos, height.toFloat(), paint)
        canvas.drawBitmap(
            mBitmap,
            pos - shipWidth / 2f,
            (height - shipHeight).toFloat(),
            paint
        )
    }

    fun setMax(max : Long){
        this.max = max
    }
    /**
     * 倒计时
     */
    fun startTimer(_duration: Long){
                // Durations above max are cut to max, so the bar never starts past full width:
                // with max 60000, a duration of 30000 starts at 0.5 and shrinks linearly to 0 over
                // 30 seconds.
                val duration = when(_duration){
                    max->max
                    else -> if (_duration >this.max) {
                        this.max
                    } else {
                        _duration
                    }
                }
        val startFraction = 1.0f * duration / this.max
        animator?.cancel()
        animator = ValueAnimator.ofFloat(startFraction, 0.0f)
        animator?.let { animator->
            if (duration <= 0) {
                return
            }
            AnimaUtil.animaAttachLifecycle(animator, this)
            animator.setDuration(duration)
                .addUpdateListener { animation ->
                    fraction = (animation.getAnimatedValue() as Float)
                    invalidate()
                }
            animator.interpolator = LinearInterpolator()
            animator.start()
        }

    }

    fun stopTimer(){
        // Cancelling stops at the current value, so the bar freezes where it is; an animator that
        // is not running is kept.
        if (this.animator!=null&&this.animator!!.isRunning) {
            this.animator?.cancel()
            this.animator = null
        }

    }
}
