/*
 * Text view that paints its glyphs in changeColor left of a moving boundary and in originalColor
 * right of it. The boundary is progress, a 0..1 fraction of the width. changeStatus and
 * setInitProgress set it directly, and startAnimator animates it towards 1. Every change
 * invalidates the view, and onDraw rebuilds the shader from the new value. Each entry point
 * cancels any running animator first, so at most one animator drives progress.
 */
package com.renvatec.sdk.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.animation.doOnEnd
import com.renvatec.sdk.sdk_rj.R

/**
 * 逐字变色的文本：progress 从左到右把 originalColor 染成 changeColor，用于长句分读的进度
 */
class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var changeColor: Int = 0xFF2DBA7D.toInt()
    /**
     * Read after the superclass constructor, so it holds the text colour already applied from XML.
     * The original_color attribute then overrides it.
     */
    private var originalColor: Int = currentTextColor
    private var progress: Float = 0f
    private var animator: ValueAnimator? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
        changeColor = a.getColor(R.styleable.GradientTextView_change_color, changeColor)
        originalColor = a.getColor(R.styleable.GradientTextView_original_color, originalColor)
        a.recycle()
    }

    /** 已读完的句子整句变色，否则恢复原色 */
    fun changeStatus(isCompletion: Boolean) {
        stopAnimator()
        setProgress(if (isCompletion) 1f else 0f)
    }

    /** 从 delay 处开始，不做动画，只停在对应进度 */
    fun setInitProgress(delay: Long, duration: Long) {
        stopAnimator()
        // Unlike startAnimator, a non-positive duration here gives 0, not 1. A delay of 3000 out
        // of 12000 gives 0.25.
        setProgress(if (duration <= 0) 0f else (delay.toFloat() / duration).coerceIn(0f, 1f))
    }

    fun startAnimator(delay: Long, duration: Long, onEnd: (() -> Unit)? = null) {
        stopAnimator()
        // A delay of 2000 out of 8000 starts at 0.25, and the remaining run lasts (1 - 0.25) *
        // 8000 = 6000 ms. A non-positive duration starts at 1, so the run takes no time and onEnd
        // fires at once.
        val start = if (duration <= 0) 1f else (delay.toFloat() / duration).coerceIn(0f, 1f)
        animator = ValueAnimator.ofFloat(start, 1f).apply {
            this.duration = ((1f - start) * duration).toLong().coerceAtLeast(0)
            interpolator = LinearInterpolator()
            addUpdateListener { setProgress(it.animatedValue as Float) }
            // cancel() reports onAnimationCancel before onAnimationEnd. This flag keeps onEnd from
            // firing when stopAnimator interrupts the run.
            var cancelled = false
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: android.animation.Animator) {
                    cancelled = true
                }
            })
            doOnEnd { if (!cancelled) onEnd?.invoke() }
            start()
        }
    }

    fun stopAnimator() {
        animator?.cancel()
        animator = null
    }

    private fun setProgress(value: Float) {
        progress = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Kept at least 1 so x / w never divides by zero before layout.
        val w = width.toFloat().coerceAtLeast(1f)
        val x = w * progress
        // Repeated stops at x / w give a hard colour edge instead of a blend. A width of 200 with
        // progress 0.25 switches colour at 50 px. The shader is cleared after drawing so the text
        // paint is left without it.
        paint.shader = LinearGradient(
            0f, 0f, w, 0f,
            intArrayOf(changeColor, changeColor, originalColor, originalColor),
            floatArrayOf(0f, x / w, x / w, 1f), Shader.TileMode.CLAMP
        )
        super.onDraw(canvas)
        paint.shader = null
    }

    override fun onDetachedFromWindow() {
        // Stops the animator so it no longer updates a detached view.
        stopAnimator()
        super.onDetachedFromWindow()
    }
}
