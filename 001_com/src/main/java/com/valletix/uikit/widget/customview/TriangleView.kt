/*
 * Draws a filled, anti-aliased triangle whose corners touch the view's edges, pointing up, down,
 * left or right. Color and direction are read from XML attributes once, at construction, and the
 * color is copied into the paint. updateColor later changes only the paint and asks for a redraw.
 * Each onDraw rebuilds the one shared path from the current width and height, so the triangle
 * follows any size change.
 */
package com.valletix.uikit.widget.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.valletix.uikit.R
import com.valletix.utilkit.extension.parseAttrs

class TriangleView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(mContext, attrs, defStyleAttr) {

    private var paint: Paint = Paint()
    private var path: Path = Path()
    // 画笔目标色
    private var color = Color.WHITE // 颜色
    // 三角形指向，默认朝上
    private var direction: Int = TOP

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        // When attrs is null nothing is read, so the defaults stay white and TOP; each read falls
        // back to the field's current value.
        attrs?.parseAttrs(mContext, R.styleable.TriangleView){
            color = getColor(R.styleable.TriangleView_trv_color, color)
            direction = getInt(R.styleable.TriangleView_trv_direction, direction)
        }
        // Set after parsing so that a color given in XML reaches the paint.
        paint.color = color
    }

    /**
     * 更新三角形颜色
     * @param color Int
     */
    fun updateColor(color: Int) {
        // Only the paint changes; the color field keeps its value from construction.
        paint.color = color
        invalidate()
    }

    /**
     * 绘制内容
     * @param canvas Canvas
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()
        canvas.apply {
            // 清除上一次绘制的路径
            path.reset()
            // 根据方向绘制三角形
            when (direction) {
                LEFT -> {
                    path.moveTo(0F, height / 2)
                    path.lineTo(width, height)
                    path.lineTo(width, 0F)
                }
                RIGHT -> {
                    path.moveTo(0F, 0F)
                    path.lineTo(0F, height)
                    path.lineTo(width, height / 2)
                }
                TOP -> {
                    // For a 100x50 view the corners are (0,50), (100,50) and (50,0): a flat base
                    // along the bottom and the tip at top center.
                    path.moveTo(0F, height)
                    path.lineTo(width, height)
                    path.lineTo(width / 2, 0F)
                }
                BOTTOM -> {
                    path.moveTo(0F, 0F)
                    path.lineTo(width / 2, height)
                    path.lineTo(width, 0F)
                }
            }
            // Closing adds the third edge, back from the last point to the first.
            path.close()
            // 绘制三角形
            drawPath(path, paint)
        }
    }


    companion object {
        /**
         * Integer codes compared with the value read from trv_direction.
         */
        private const val TOP = 0 // 顶部
        private const val BOTTOM = 1 //  底部
        private const val RIGHT = 2 // 右侧
        private const val LEFT = 3  // 左侧
    }
}
