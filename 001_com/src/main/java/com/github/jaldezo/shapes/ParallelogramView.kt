/*
 * Builds a parallelogram outline for a rounded-shape view by overriding the base class's path
 * builder. The top edge is shifted right and the bottom edge is shifted left by the same
 * horizontal offset. Each corner keeps its own radius. The offset comes from a layout attribute
 * and otherwise keeps its default.
 */
package com.github.jaldezo.shapes

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.github.jaldezo.manager.SimplePath
import com.valletix.extension.parseAttrs
import com.valletix.extension.tabletDp2px
import com.valletix.widget.R

class ParallelogramView(context: Context, attrs: AttributeSet) : RoundRectView(context, attrs) {
    private var parallelogramStart = context.tabletDp2px(10f)

    init {
        attrs.parseAttrs(context, R.styleable.ParallelogramView) {
            // getDimensionPixelSize works in whole pixels, so the default goes in truncated and
            // comes back as an Int converted to Float; a 27.5 px default becomes 27.
            parallelogramStart = getDimensionPixelSize(
                R.styleable.ParallelogramView_shape_parallelogram_start,
                parallelogramStart.toInt()
            ).toFloat()
        }
    }

    override fun generatePath(useBezier: Boolean, rect: RectF, topLeftRadius: Float, topRightRadius: Float, bottomRightRadius: Float, bottomLeftRadius: Float): Path {
        val width = rect.width()
        val height = rect.height()
        // Tracing rect (0,0,100,40) with offset 10 gives (10,0), (100,0), (90,40) and (0,40)
        // before closing, and each corner passes its radius for both radius arguments.
        return SimplePath.buildle()
            .moveTo(rect.left + parallelogramStart, rect.top, topLeftRadius, topLeftRadius)
            .lineTo(rect.left + width, rect.top, topRightRadius, topRightRadius)
            .lineTo(rect.left + width - parallelogramStart, rect.top + height, bottomRightRadius, bottomRightRadius)
            .lineTo(rect.left, rect.top + height, bottomLeftRadius, bottomLeftRadius)
            .close()
            .build()
    }
}
