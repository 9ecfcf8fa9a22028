/*
 * Draws a score badge: a rounded rectangle filled in a colour chosen by the score, a small
 * triangle pointing down from its bottom edge, and the score number in white, centred on the
 * rectangle. Setting score is what sizes bgRectF and picks the fill colour on the shared paint.
 * onMeasure takes its size from bgRectF, and onDraw fills with that colour, so the badge stays
 * empty until score is set.
 */
package com.valletix.booknb.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.valletix.extension.dp2px

class ScoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val bgRadius : Int = dp2px(context, 2f).toInt()
    private val triangleHeight : Int = dp2px(context, 4f).toInt()
    private val triangleWidth : Int = dp2px(context, 8f).toInt()
    private val scoreRect: Rect = Rect()
    private val bgRectF: RectF = RectF()
    private val trianglePath: Path = Path()

    class Position(var left: Int, var top: Int, var width: Int, var height: Int)

    var position: Position? = null

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.textSize = dp2px(context, 12f).toInt().toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measured size ignores the parent's specs and comes from bgRectF plus room for the
        // triangle. Before score is set, bgRectF is empty, so the view measures 0 wide and
        // triangleHeight tall.
        setMeasuredDimension(bgRectF.right.toInt(), bgRectF.bottom.toInt() + triangleHeight)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(bgRectF, bgRadius.toFloat(), bgRadius.toFloat(), paint)
        val rectLeft = bgRectF.left
        val rectRight = bgRectF.right
        val rectTop = bgRectF.top
        val rectBottom = bgRectF.bottom
        // Small downward-pointing triangle centred under the background
        trianglePath.reset()
        trianglePath.fillType = Path.FillType.EVEN_ODD
        trianglePath.moveTo(
            rectLeft + (rectRight - rectLeft) / 2 - triangleWidth / 2f,
            rectTop + (rectBottom - rectTop)
        )
        trianglePath.lineTo(
            rectLeft + (rectRight - rectLeft) / 2,
            rectTop + (rectBottom - rectTop) + triangleHeight
        )
        trianglePath.lineTo(
            rectLeft + (rectRight - rectLeft) / 2 + triangleWidth / 2f,
            rectTop + (rectBottom - rectTop)
        )
        trianglePath.close()
        canvas.drawPath(trianglePath, paint)

        // Between draws, paint.color holds the score colour. It is saved here and restored at the
        // end so the next background and triangle fill still use it.
        val scoreColor = paint.color
        paint.color = Color.WHITE
        paint.textAlign = Paint.Align.CENTER
        val fontMetrics = paint.fontMetrics
        // This is the offset from the rectangle's vertical centre to the baseline that centres the
        // glyphs between fontMetrics.top and bottom. For example, top -11 and bottom 3 give (3 +
        // 11) / 2 - 3 = 4.
        val baseline: Float =
            (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        val drawY = bgRectF.centerY() + baseline
        canvas.drawText("" + score, bgRectF.centerX(), drawY, paint)
        paint.color = scoreColor
    }

    var score = 0
        set(value) {
            field = value
            // Only a score of exactly 100 gets the wider badge from dp2px(context, 28f); every
            // other value, including larger ones, uses 20f.
            val width = dp2px(context, if (value == 100) 28f else 20f).toInt()
            val height = dp2px(context, 14f).toInt()
            bgRectF.set(0f, 0f, width.toFloat(), height.toFloat())
            // The thresholds are inclusive lower bounds: 85 and above takes SCORE_COLOR_EXL, 50 to
            // 84 takes SCORE_COLOR_FINE, and anything lower, negatives included, takes
            // SCORE_COLOR_FAIL.
            val scoreColor = when {
                value >= 85 -> SCORE_COLOR_EXL
                value >= 50 -> SCORE_COLOR_FINE
                else -> SCORE_COLOR_FAIL
            }
            paint.color = scoreColor
            // requestLayout makes onMeasure run again, so the view picks up the new bgRectF width.
            requestLayout()
        }

    companion object {
        private const val SCORE_COLOR_EXL = -0xff2e5c
        private const val SCORE_COLOR_FINE = -0x150a1
        private const val SCORE_COLOR_FAIL = -0x1aaa4
    }
}
