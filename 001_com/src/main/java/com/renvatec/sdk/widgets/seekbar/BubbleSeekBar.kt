/*
 * Custom-drawn seek bar with a track from min to max, sectionCount + 1 dots, optional text under
 * each dot and a round thumb. Dragging moves progressFloat continuously, and releasing snaps it to
 * the nearest section; the listener is called at each step. The progress setter and ConfigBuilder
 * change values silently and only redraw. All geometry is derived on each use from padding, width
 * and an 8dp thumb radius, so it follows layout changes.
 */
package com.renvatec.sdk.widgets.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * 分段滑动条：min..max 分为 sectionCount 段，滑块吸附到段点，段点下方显示文字
 */
class BubbleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface OnProgressChangedListener {
        fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean)
        fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float)
        fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean)
    }

    fun interface CustomSectionTextArray {
        fun onCustomize(sectionCount: Int, array: SparseArray<String>): SparseArray<String>
    }

    /**
     * Snapshots the view's current min, max and sectionCount when created. Nothing changes until
     * build() copies them back and clamps progressFloat into the new range. The clamp needs min
     * not to exceed max.
     */
    inner class ConfigBuilder {
        private var min = this@BubbleSeekBar.min
        private var max = this@BubbleSeekBar.max
        private var sectionCount = this@BubbleSeekBar.sectionCount
        fun min(value: Float) = apply { min = value }
        fun max(value: Float) = apply { max = value }
        /**
         * Values below one are raised to 1, which keeps the section step in onDraw and
         * onTouchEvent from dividing by zero.
         */
        fun sectionCount(value: Int) = apply { sectionCount = value.coerceAtLeast(1) }
        fun build() {
            this@BubbleSeekBar.min = min
            this@BubbleSeekBar.max = max
            this@BubbleSeekBar.sectionCount = sectionCount
            progressFloat = progressFloat.coerceIn(min, max)
            invalidate()
        }
    }

    private var min = 0f
    private var max = 100f
    private var sectionCount = 10
    private var progressFloat = 0f
    private var trackColor = Color.LTGRAY
    private var secondTrackColor = Color.BLUE
    private var thumbColor = Color.BLUE
    private var sectionTextColor = Color.GRAY
    private val sectionTexts = SparseArray<String>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density
    private var listener: OnProgressChangedListener? = null

    /**
     * Returns a fresh builder on every access, so chain all calls on one instance before build().
     */
    val configBuilder: ConfigBuilder
        get() = ConfigBuilder()

    var progress: Int
        get() = progressFloat.roundToInt()
        set(value) {
            // Clamps into min..max without notifying the listener. With a range of 0..100, 150
            // becomes 100.
            progressFloat = value.toFloat().coerceIn(min, max)
            invalidate()
        }

    fun setCustomSectionTextArray(customSectionTextArray: CustomSectionTextArray) {
        // Hands an empty array to fill. Only keys 0..sectionCount are drawn, each under its
        // matching dot; other keys are ignored.
        val array = customSectionTextArray.onCustomize(sectionCount, SparseArray())
        sectionTexts.clear()
        for (i in 0 until array.size()) sectionTexts.put(array.keyAt(i), array.valueAt(i))
        invalidate()
    }

    fun setSecondTrackColor(color: Int) {
        secondTrackColor = color
        invalidate()
    }

    fun setSectionTextColor(color: Int) {
        sectionTextColor = color
        invalidate()
    }

    fun setThumbColor(color: Int) {
        thumbColor = color
        invalidate()
    }

    fun setOnProgressChangedListener(listener: OnProgressChangedListener?) {
        this.listener = listener
    }

    private val thumbRadius get() = 8 * density
    private val left get() = paddingLeft + thumbRadius
    private val right get() = width - paddingRight - thumbRadius
    private val trackY get() = paddingTop + thumbRadius

    /**
     * Maps a value linearly to x between the thumb-inset edges, and puts everything at the left
     * edge when min == max. A range of 0..100 over 20..220 px maps 25 to 70.
     */
    private fun xOf(value: Float) = left + (right - left) * if (max == min) 0f else (value - min) / (max - min)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height fits the padding, the 16dp thumb diameter and 20dp for the section text below
        // it.
        val height = (paddingTop + paddingBottom + thumbRadius * 2 + 20 * density).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        paint.strokeWidth = 2 * density
        paint.color = trackColor
        canvas.drawLine(left, trackY, right, trackY, paint)
        paint.color = secondTrackColor
        canvas.drawLine(left, trackY, xOf(progressFloat), trackY, paint)
        paint.textSize = 12 * density
        paint.textAlign = Paint.Align.CENTER
        for (i in 0..sectionCount) {
            // Dot i sits at min + (max - min) * i / sectionCount, so 0..100 with 10 sections puts
            // dot 3 at 30. Dots at or below progress use the second-track colour.
            val value = min + (max - min) * i / sectionCount
            val x = xOf(value)
            paint.color = if (value <= progressFloat) secondTrackColor else trackColor
            canvas.drawCircle(x, trackY, 2 * density, paint)
            sectionTexts[i]?.let {
                paint.color = sectionTextColor
                // The text baseline is 14dp below the bottom edge of the thumb.
                canvas.drawText(it, x, trackY + thumbRadius + 14 * density, paint)
            }
        }
        paint.color = thumbColor
        canvas.drawCircle(xOf(progressFloat), trackY, thumbRadius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        // Touch x as a clamped 0..1 fraction of the track. The track width is kept at least 1 so a
        // zero-width view doesn't divide by zero.
        val ratio = ((event.x - left) / (right - left).coerceAtLeast(1f)).coerceIn(0f, 1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps the parent from intercepting the rest of the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                progressFloat = min + (max - min) * ratio
                listener?.onProgressChanged(this, progress, progressFloat, true)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val step = (max - min) / sectionCount
                // Snaps to the nearest section. With 0..100 and 10 sections (step 10), a ratio of
                // 0.47 gives 47 / 10 = 4.7, which rounds to 5 and yields 50.
                progressFloat = (min + ((min + (max - min) * ratio - min) / step).roundToInt() * step).coerceIn(min, max)
                // On release the listener gets getProgressOnActionUp and then
                // getProgressOnFinally, both with the snapped value.
                listener?.getProgressOnActionUp(this, progress, progressFloat)
                listener?.getProgressOnFinally(this, progress, progressFloat, true)
                invalidate()
            }
        }
        // Consumes every event while enabled, so the view keeps receiving the whole gesture.
        return true
    }
}
