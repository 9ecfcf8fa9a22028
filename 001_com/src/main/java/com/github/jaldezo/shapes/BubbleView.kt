/*
 * Draws a bubble as the union of a rounded rectangle and a triangular arrow. The rectangle gives
 * up arrowHeight on the arrow's side; the arrow's base lies on that edge and its tip on the view's
 * edge, centred at arrowPositionPercent along that side. Sizes default to 10 dp and can be set
 * from XML, and the setters discard the clip path that JaldeZo caches.
 */
package com.github.jaldezo.shapes

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.valletix.widget.R

/**
 * A rounded speech bubble whose arrow sits on the side that position names, at arrowPositionPercent
 * along that side.
 */
open class BubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    JaldeZo(context, attrs) {

    private var position = POSITION_BOTTOM
    private var borderRadius = 0f
    private var arrowWidth = 0f
    private var arrowHeight = 0f
    private var arrowPositionPercent = 0.5f

    init {
        // Defaults scale with density, e.g. 10 dp at density 3 is 30 px.
        val density = resources.displayMetrics.density
        borderRadius = 10 * density
        arrowWidth = 10 * density
        arrowHeight = 10 * density
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.BubbleView)
            position = a.getInt(R.styleable.BubbleView_shape_bubble_arrowPosition, position)
            borderRadius = a.getDimension(R.styleable.BubbleView_shape_bubble_borderRadius, borderRadius)
            arrowWidth = a.getDimension(R.styleable.BubbleView_shape_bubble_arrowWidth, arrowWidth)
            arrowHeight = a.getDimension(R.styleable.BubbleView_shape_bubble_arrowHeight, arrowHeight)
            arrowPositionPercent = a.getFloat(R.styleable.BubbleView_arrow_position_percent, arrowPositionPercent)
            // A border colour or width of 0 leaves the border undrawn, since JaldeZo draws it only
            // when both are non-zero.
            borderPaint.color = a.getColor(R.styleable.BubbleView_shape_bubble_borderColor, 0)
            borderPaint.strokeWidth = a.getDimension(R.styleable.BubbleView_shape_bubble_borderWidth, 0f)
            a.recycle()
        }
    }

    fun setPosition(position: Int) {
        this.position = position
        requiresShapeUpdate()
    }

    fun setPositionPer(positionPer: Float) {
        arrowPositionPercent = positionPer
        requiresShapeUpdate()
    }

    override fun createPath(width: Int, height: Int): Path {
        val w = width.toFloat()
        val h = height.toFloat()
        // Example: a 200 x 100 px view, arrow at the bottom, arrowHeight and arrowWidth 30,
        // percent 0.5: the body spans 0,0 to 200,70, the arrow base runs from x 85 to 115 at y 70,
        // and the tip is at 100,100.
        val body = RectF(
            if (position == POSITION_LEFT) arrowHeight else 0f,
            if (position == POSITION_TOP) arrowHeight else 0f,
            if (position == POSITION_RIGHT) w - arrowHeight else w,
            if (position == POSITION_BOTTOM) h - arrowHeight else h
        )
        val path = Path()
        path.addRoundRect(body, borderRadius, borderRadius, Path.Direction.CW)
        val arrow = Path()
        val half = arrowWidth / 2
        // A position other than 1 to 4 insets nothing and, through the else branch, gives a flat
        // arrow lying on the right edge, which adds no area.
        when (position) {
            POSITION_TOP, POSITION_BOTTOM -> {
                // The percent is a fraction of the body's width: 0 centres the arrow on the body's
                // left end, so half its width extends past that end.
                val x = body.left + body.width() * arrowPositionPercent
                val base = if (position == POSITION_TOP) body.top else body.bottom
                val tip = if (position == POSITION_TOP) 0f else h
                arrow.moveTo(x - half, base); arrow.lineTo(x, tip); arrow.lineTo(x + half, base)
            }
            else -> {
                val y = body.top + body.height() * arrowPositionPercent
                val base = if (position == POSITION_LEFT) body.left else body.right
                val tip = if (position == POSITION_LEFT) 0f else w
                arrow.moveTo(base, y - half); arrow.lineTo(tip, y); arrow.lineTo(base, y + half)
            }
        }
        arrow.close()
        path.op(arrow, Path.Op.UNION)
        return path
    }

    companion object {
        const val POSITION_BOTTOM = 1
        const val POSITION_TOP = 2
        const val POSITION_LEFT = 3
        const val POSITION_RIGHT = 4
    }
}
