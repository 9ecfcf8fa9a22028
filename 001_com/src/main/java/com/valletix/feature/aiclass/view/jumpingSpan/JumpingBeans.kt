/*
 * Makes a range of a TextView's characters bounce up and down by giving each character its own
 * animated span. Builder.build copies the text, puts a JumpingSpan on each character in [start,
 * end) and writes the text back. Each span runs its own looping ValueAnimator, which shifts the
 * baseline and invalidates the view. In wave mode each span starts later in step with its
 * position, so the bounce travels along the text. stopJumping cancels every animator and removes
 * the spans from whatever text the view shows at that moment.
 */
package com.valletix.feature.aiclass.view.jumpingSpan

import android.animation.ValueAnimator
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.animation.LinearInterpolator
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * 文字跳动：[start, end) 内每个字符上下跳动，wave 时依次错开
 */
class JumpingBeans private constructor(
    private val textView: TextView,
    private val spans: List<JumpingSpan>
) {

    fun stopJumping() {
        spans.forEach { it.stop() }
        // Only Spanned text can still hold the spans; text of any other type is left as it is.
        val text = textView.text
        if (text is Spanned) {
            val builder = SpannableStringBuilder(text)
            spans.forEach { builder.removeSpan(it) }
            textView.text = builder
        }
    }

    class Builder(private val textView: TextView) {
        private var start = 0
        /**
         * Defaults to the whole text as it stands when the builder is created.
         */
        private var end = textView.text.length
        private var isWave = false
        private var loopDuration = 1000L

        fun makeTextJump(start: Int, end: Int) = apply { this.start = start; this.end = end }
        fun setIsWave(wave: Boolean) = apply { isWave = wave }
        fun setLoopDuration(duration: Int) = apply { loopDuration = duration.toLong() }

        fun build(): JumpingBeans {
            val builder = SpannableStringBuilder(textView.text)
            // Limits end to the text length, so an end past the text does not go out of range.
            val last = minOf(end, builder.length)
            // Spreads one loop evenly across the characters; for example, 1000 ms over 4
            // characters gives delays of 0, 250, 500 and 750.
            val count = (last - start).coerceAtLeast(1)
            val spans = (start until last).map { i ->
                val delay = if (isWave) loopDuration / count * (i - start) else 0L
                JumpingSpan(textView, loopDuration, delay).also {
                    builder.setSpan(it, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            textView.text = builder
            return JumpingBeans(textView, spans)
        }
    }

    class JumpingSpan(textView: TextView, duration: Long, delay: Long) : MetricAffectingSpan(),
        ValueAnimator.AnimatorUpdateListener {
        private val view = WeakReference(textView)
        private var shift = 0
        /**
         * Goes from 0 to -0.25 and back once per loop; multiplied by the text size, this lifts the
         * character by up to a quarter of its size.
         */
        private val animator = ValueAnimator.ofFloat(0f, -0.25f, 0f).apply {
            this.duration = duration
            startDelay = delay
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener(this@JumpingSpan)
            start()
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            // If the view has been garbage-collected, the animator is cancelled and nothing else
            // happens.
            val tv = view.get() ?: return stop()
            // For example, a textSize of 40 px at -0.25 gives a shift of -10, which raises the
            // baseline by 10 px.
            shift = ((animation.animatedValue as Float) * tv.textSize).toInt()
            tv.invalidate()
        }

        fun stop() = animator.cancel()

        override fun updateDrawState(tp: TextPaint) {
            tp.baselineShift += shift
        }

        /**
         * The shift is also applied while measuring, so layout sees the same position that drawing
         * uses.
         */
        override fun updateMeasureState(tp: TextPaint) {
            tp.baselineShift += shift
        }
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView) = Builder(textView)
    }
}
