/*
 * A seek bar that paints its own thin track beneath the standard drawing: a light grey full-width
 * strip, a darker strip up to the secondary progress, and blue segments for tagged ranges.
 * updateProgressData supplies the ranges and the length they are measured against, while
 * setSecondaryProgress stores its value locally. Both invalidate, so draw repaints. Tags scale by
 * length, but the darker strip scales by max.
 */
package com.valletix.media.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

class TinySeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatSeekBar(context, attrs) {
    private val paint = Paint()
    private val tagList = mutableListOf<IntArray>()
    /**
     * Kept here instead of being passed to the base class, so only drawLine uses it.
     */
    private var secondaryProgress: Int = 0
    var length = 1f

    init {
        paint.color = 0xFF00B9FF.toInt()
    }

    /**
     * 刷新
     */
    fun updateProgressData(tags: List<IntArray>, length: Long) {
        // Clamping to at least 1 keeps calcLength from dividing by zero.
        this.length = if (length < 1) 1f else length.toFloat()
        tagList.clear()
        tagList.addAll(tags)
        invalidate()
    }

    override fun setSecondaryProgress(secondaryProgress: Int) {
        this.secondaryProgress = secondaryProgress
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        // The custom track is painted first so the base class draws its progress and thumb on top.
        drawLine(canvas)
        super.draw(canvas)
    }

    private fun drawLine(canvas: Canvas) {
        paint.color = 0xFFD0D0D0.toInt()
        // The drawable width excludes padding. Each strip is 4 px tall and centred on height/2.
        val progressLength = width - paddingLeft - paddingRight
        canvas.drawRect(paddingLeft.toFloat(), (height / 2 - 2).toFloat(), (paddingLeft + progressLength).toFloat(),
            (height / 2 + 2).toFloat(), paint)
        paint.color = 0xFFAAAFAB.toInt()
        canvas.drawRect(
            paddingLeft.toFloat(),
            (height / 2 - 2).toFloat(),
            (paddingLeft + progressLength * secondaryProgress / max).toFloat(),
            (height / 2 + 2).toFloat(), paint
        )
        paint.color = 0xFF00B9FF.toInt()
        // Each array supplies its start from the first element and its end from the last, so any
        // middle elements are ignored.
        for (l in tagList) {
            canvas.drawRect(
                (paddingLeft + calcLength(l.first(), progressLength)),
                (height / 2 - 2).toFloat(),
                (paddingLeft + calcLength(l.last(), progressLength)),
                (height / 2 + 2).toFloat(), paint
            )
        }
    }

    /**
     * Maps a tag position onto pixels. For example, index 30 with a 600 px track and length 120
     * gives 150 px.
     */
    private fun calcLength(index: Int, progressLength: Int) = (index.toFloat() * progressLength / length)
}
