/*
 * Fills an antialiased triangle across the view's full width and height, pointing in one of four
 * directions set by an XML attribute. The colour comes from an attribute, with white as the
 * default, and updateColor can change it later. Each draw rebuilds one reused Path from the
 * current size.
 */
package com.valletix.widget.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.valletix.extension.parseAttrs
import com.valletix.widget.R

/**
 * 三角形View
 */
class TriangleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val paint: Paint = Paint()
    private val path: Path = Path()
    private var color = Color.WHITE
    /**
     * Holds one of the companion constants 0 to 3. Any other value leaves the path empty, so
     * nothing visible is drawn.
     */
    private var direction: Int = 0

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        attrs?.parseAttrs(context, R.styleable.TriangleView) {
            color = getColor(R.styleable.TriangleView_trv_color, color)
            direction = getInt(R.styleable.TriangleView_trv_direction, direction)
        }
        // The colour is applied after parsing, so an XML colour takes the place of the white
        // default.
        paint.color = color
    }


    /**
     * 更新颜色
     */
    fun updateColor(color: Int) {
        // Only the paint changes here; the color field keeps the value it was given in init.
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = this.width.toFloat()
        val height = this.height.toFloat()

        // Start from an empty path so earlier triangles are not drawn again
        path.reset()
        // For example, TOP on a 40 by 20 view gives corners (0,20), (40,20) and (20,0): a flat
        // base with its tip at the top centre.
        when (direction) {
            TOP -> {
                path.moveTo(0f, height)
                path.lineTo(width, height)
                path.lineTo(width / 2, 0f)
            }

            BOTTOM -> {
                path.moveTo(0f, 0f)
                path.lineTo(width / 2, height)
                path.lineTo(width, 0f)
            }

            RIGHT -> {
                path.moveTo(0f, 0f)
                path.lineTo(0f, height)
                path.lineTo(width, height / 2)
            }

            LEFT -> {
                path.moveTo(0f, height / 2)
                path.lineTo(width, height)
                path.lineTo(width, 0f)
            }
        }

        // Closing the path adds the third edge back to the first corner.
        path.close()
        canvas.drawPath(path, paint)
    }

    companion object {
        private const val TOP = 0
        private const val BOTTOM = 1
        private const val RIGHT = 2
        private const val LEFT = 3
    }
}
