/*
 * Rounded-rectangle container whose border colour can be changed at runtime.
 */
package com.renvatec.sdk.widgets.jaldezo.shapes

import android.content.Context
import android.util.AttributeSet

/**
 * 圆角矩形容器，边框颜色可随皮肤修改
 */
open class RoundRectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.github.jaldezo.shapes.RoundRectView(context, attrs) {

    /**
     * A zero stroke width is raised to 1dp, so setting a colour on a borderless view makes the
     * border appear.
     */
    fun setBorderColor(color: Int) {
        borderPaint.color = color
        if (borderPaint.strokeWidth == 0f) borderPaint.strokeWidth = resources.displayMetrics.density
        invalidate()
    }
}
