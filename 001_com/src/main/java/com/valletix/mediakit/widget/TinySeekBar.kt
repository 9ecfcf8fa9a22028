/*
 * A seek bar that paints its own track beneath the standard drawing: a light full-width bar, a
 * darker bar up to the secondary progress, and colored segments for tagged ranges.
 * updateProgressData supplies the ranges and the length they are scaled against, while
 * setSecondaryProgress stores its value here; both invalidate so the next draw repaints.
 */
package com.valletix.mediakit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class TinySeekBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : AppCompatSeekBar(context, attributeSet) {

    private val paint = Paint()
    private val tagList = mutableListOf<IntArray>()
    /**
     * Kept here and read only by drawLine, in the same units as max.
     */
    private var secondaryProgress = 0
    /**
     * Total that tag positions are scaled against; kept at least 1 so calcLength never divides by
     * zero.
     */
    var length: Float = 1f

    init {
        paint.color = -0xff4601
    }

    fun updateProgressData(tags: List<IntArray>, length: Long) {
        // Lengths below 1, including 0 and negatives, become 1.
        this.length = if (length < 1) 1f else length.toFloat()
        this.tagList.clear()
        this.tagList.addAll(tags)
        this.invalidate()
    }

    override fun setSecondaryProgress(secondaryProgress: Int) {
        this.secondaryProgress = secondaryProgress
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        // Painting first leaves the thumb and progress drawable on top of these bars.
        drawLine(canvas)
        super.draw(canvas)
    }

    private fun drawLine(canvas: Canvas) {
        canvas.let { it ->
            paint.color = -0x2f2f30
            val seekBarLength = width - paddingLeft - paddingRight
            // Every bar is 4 px tall, centred from height/2-2 to height/2+2.
            it.drawRect(
                paddingLeft.toFloat(),
                (height / 2 - 2).toFloat(),
                (paddingLeft + seekBarLength).toFloat(),
                (height / 2 + 2).toFloat(),
                paint
            )
            paint.color = -0x555055
            // Integer math: secondaryProgress 50 with max 100 on a 400 px track ends 200 px past
            // the left padding.
            it.drawRect(
                paddingLeft.toFloat(),
                (height / 2 - 2).toFloat(),
                (paddingLeft + secondaryProgress * seekBarLength / max).toFloat(),
                (height / 2 + 2).toFloat(),
                paint
            )
            paint.color = -0xff4601
            //各种标记数据
            for (index in tagList) {
                // Each tag uses its first element as start and its last as end; any elements
                // between are ignored.
                it.drawRect(
                    paddingLeft + calcLength(index.first(), seekBarLength),
                    (height / 2 - 2).toFloat(),
                    paddingLeft + calcLength(index.last(), seekBarLength),
                    (height / 2 + 2).toFloat(),
                    paint
                )
            }
        }
    }

    private fun calcLength(index: Int, progressLength: Int): Float {
        // Scales a position to pixels: 30000 with a length of 120000 on a 400 px track gives 100
        // px.
        return index.toFloat() * progressLength / length
    }
}
