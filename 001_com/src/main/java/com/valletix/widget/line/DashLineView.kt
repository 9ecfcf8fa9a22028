/*
 * Draws one dashed stroke through the view's centre, with dash length, gap, thickness, colour and
 * orientation read once from attributes in the constructor.
 */
package com.valletix.widget.line

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.valletix.widget.R

/**
 * A dashed line across the middle of the view, horizontal (dash_orientation 0) or vertical (1).
 */
class DashLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val vertical: Boolean

    init {
        val density = resources.displayMetrics.density
        val a = context.obtainStyledAttributes(attrs, R.styleable.DashLineView)
        // Defaults are in dp: at density 3 this gives a 12 px dash, a 6 px gap and a 3 px stroke.
        val dashLength = a.getDimension(R.styleable.DashLineView_dashLength, 4 * density)
        val dashGap = a.getDimension(R.styleable.DashLineView_dashGap, 2 * density)
        paint.strokeWidth = a.getDimension(R.styleable.DashLineView_dashThickness, density)
        paint.color = a.getColor(R.styleable.DashLineView_dash_line_color, 0xFFCCCCCC.toInt())
        // Only value 1 gives vertical; any other value draws horizontally.
        vertical = a.getInt(R.styleable.DashLineView_dash_orientation, 0) == 1
        a.recycle()
        paint.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashGap), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        // The line runs at half the width or height, so the stroke is centred across the view.
        if (vertical) canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), paint)
        else canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, paint)
    }
}
