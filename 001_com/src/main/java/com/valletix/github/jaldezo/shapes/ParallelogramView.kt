/*
 * Draws a parallelogram on top of RoundRectView. The top edge starts parallelogramStart pixels in
 * from the left, and the bottom edge ends the same distance in from the right, so both slanted
 * sides lean the same way. The inset defaults to tabletDp2px(10f), and the
 * shape_parallelogram_start attribute can override it. generatePath turns the inset into a closed
 * SimplePath with a radius for each corner.
 */
package com.valletix.github.jaldezo.shapes

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.github.jaldezo.manager.SimplePath
import com.github.jaldezo.shapes.RoundRectView
import com.valletix.uikit.R
import com.valletix.utilkit.extension.parseAttrs
import com.valletix.utilkit.extension.tabletDp2px

class ParallelogramView(context: Context, attrs: AttributeSet) : RoundRectView(context, attrs) {
    private var parallelogramStart: Float

    init {
        parallelogramStart = context.tabletDp2px(10f)
        attrs.parseAttrs(context, R.styleable.ParallelogramView) {
            // The default goes through toInt before the attribute lookup, so a fractional default
            // is truncated. The result is stored back as a Float.
            parallelogramStart = getDimensionPixelSize(
                    R.styleable.ParallelogramView_shape_parallelogram_start, parallelogramStart.toInt()).toFloat()
        }
    }

    override fun generatePath(useBezier: Boolean, rect: RectF, topLeftRadius: Float, topRightRadius: Float,
                              bottomRightRadius: Float, bottomLeftRadius: Float): Path {
        val width = rect.width()
        val height = rect.height()
        // For example, a rect at left 0 and top 0, 100 wide and 40 high, with an inset of 10 gives
        // the vertices (10,0), (100,0), (90,40) and (0,40). Each corner passes its own radius
        // twice.
        return SimplePath.buildle()
                .moveTo(parallelogramStart + rect.left, rect.top, topLeftRadius, topLeftRadius)
                .lineTo(rect.left + width, rect.top, topRightRadius, topRightRadius)
                .lineTo(width + rect.left - parallelogramStart, rect.top + height, bottomRightRadius, bottomRightRadius)
                .lineTo(rect.left, height + rect.top, bottomLeftRadius, bottomLeftRadius)
                .close()
                .build()
    }
}
