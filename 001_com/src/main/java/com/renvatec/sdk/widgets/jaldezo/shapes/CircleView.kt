/*
 * Container shaped as a circle centred in the view.
 */
package com.renvatec.sdk.widgets.jaldezo.shapes

import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import com.github.jaldezo.shapes.JaldeZo
import kotlin.math.min

/**
 * 圆形容器
 */
open class CircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    JaldeZo(context, attrs) {

    /**
     * The radius is half the shorter side. A 300x200 view gives a circle of radius 100 centred at
     * (150, 100).
     */
    override fun createPath(width: Int, height: Int): Path = Path().apply {
        addCircle(width / 2f, height / 2f, min(width, height) / 2f, Path.Direction.CW)
    }
}
