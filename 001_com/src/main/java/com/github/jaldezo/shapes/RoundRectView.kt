/*
 * Clips its content to a rectangle filling the view, with each corner rounded by its own radius,
 * and can outline that shape with a border. Radii come from XML or setRadius; changing them
 * rebuilds the clip path, while border changes only redraw.
 */
package com.github.jaldezo.shapes

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.valletix.widget.R

/**
 * A layout clipped to a rectangle with four separately rounded corners.
 */
open class RoundRectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    JaldeZo(context, attrs) {

    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectView)
            // The all-radius attribute is the fallback for any corner whose own attribute is
            // missing; e.g. all 8dp with topLeft 0 rounds every corner but the top-left.
            val all = a.getDimension(R.styleable.RoundRectView_shape_roundRect_all_radius, 0f)
            topLeftRadius = a.getDimension(R.styleable.RoundRectView_shape_roundRect_topLeftRadius, all)
            topRightRadius = a.getDimension(R.styleable.RoundRectView_shape_roundRect_topRightRadius, all)
            bottomLeftRadius = a.getDimension(R.styleable.RoundRectView_shape_roundRect_bottomLeftRadius, all)
            bottomRightRadius = a.getDimension(R.styleable.RoundRectView_shape_roundRect_bottomRightRadius, all)
            borderPaint.color = a.getColor(R.styleable.RoundRectView_shape_roundRect_borderColor, 0)
            borderPaint.strokeWidth = a.getDimension(R.styleable.RoundRectView_shape_roundRect_borderWidth, 0f)
            a.recycle()
        }
    }

    var borderWidth: Float
        get() = borderPaint.strokeWidth
        set(value) { borderPaint.strokeWidth = value; invalidate() }

    var borderColor: Int
        get() = borderPaint.color
        /**
         * Java callers see this setter as updateBorderColor.
         */
        @JvmName("updateBorderColor") set(value) { borderPaint.color = value; invalidate() }

    fun setRadius(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) {
        topLeftRadius = topLeft
        topRightRadius = topRight
        bottomLeftRadius = bottomLeft
        bottomRightRadius = bottomRight
        requiresShapeUpdate()
    }

    /**
     * Corners are passed clockwise from the top-left, the order that generatePath and addRoundRect
     * use.
     */
    override fun createPath(width: Int, height: Int): Path =
        generatePath(false, RectF(0f, 0f, width.toFloat(), height.toFloat()),
            topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)

    /**
     * Open so a subclass can return another shape for the same rectangle and radii.
     */
    open fun generatePath(useBezier: Boolean, rect: RectF, topLeftRadius: Float, topRightRadius: Float,
                          bottomRightRadius: Float, bottomLeftRadius: Float): Path = Path().apply {
        // addRoundRect takes an x and a y radius per corner, so each value is repeated to give
        // circular corners.
        addRoundRect(rect, floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius), Path.Direction.CW)
    }
}
