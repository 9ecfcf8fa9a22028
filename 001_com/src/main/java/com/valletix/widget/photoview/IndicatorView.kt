/*
 * Draws a row of filled dots, one per ViewPager2 page, and highlights the dot for the current
 * page. attachToViewPager2 reads the adapter's item count and current item once. It clamps the
 * selection, hides the view when there are fewer than two pages, and requests a new layout. A
 * page-change callback then updates the selected index and redraws. onMeasure derives the width
 * from the count, radius and spacing, and stores the height that onDraw uses to centre the dots
 * vertically.
 */
package com.valletix.widget.photoview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.valletix.extension.dp2px

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var currentSelectedPosition: Int = 0
    /**
     * This keeps the selected index at or below the last item. With a count of 0 the index becomes
     * -1, so no dot matches it. Zero or one pages hides the view.
     */
    private fun verifyItemCount() {
        if (currentSelectedPosition >= indicatorItemCount) {
            currentSelectedPosition = indicatorItemCount - 1
        }
        visibility = when (indicatorItemCount <= 1) {
            true -> GONE
            false -> VISIBLE
        }
    }

    private var indicatorItemCount: Int = 0

    /**
     * Written in onMeasure and read by onDraw. It stays 0 until the first measure pass.
     */
    private var indicatorItemHeight = 0
    /** 圆点距离 */
    private var indicatorItemDistance = context.dp2px(8f)
    /** 选中点的颜色 */
    private var colorSelected = Color.WHITE
    /** 默认点的颜色 */
    private var colorUnSelected = Color.GRAY

    /** 圆点的半径 */
    private var circleCircleRadius = context.dp2px(3f)

    /**
     * The paint is created lazily, so it takes the colour value held at its first access during
     * drawing.
     */
    private val mUnSelectedPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = colorUnSelected
        }
    }

    private val mSelectedPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = colorSelected
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // For example, 3 dots with radius 3 and spacing 8 give 3*6 + 2*8 = 34. The width spec is
        // ignored.
        val width =
            indicatorItemCount * 2 * circleCircleRadius.toFloat() + (indicatorItemCount - 1) * indicatorItemDistance
        // An exact height is used but never smaller than the dot diameter. Any other mode uses
        // exactly the diameter.
        indicatorItemHeight = when (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            true -> height.coerceAtLeast((2 * circleCircleRadius).toInt())
            false -> (2 * circleCircleRadius).toInt()
        }
        setMeasuredDimension(width.toInt(), indicatorItemHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 圆心 Y坐标,默认不变,一排固定高度
        val circleY = indicatorItemHeight / 2.0f

        // 圆心 X 坐标, 距离左侧半径长度为,圆心坐标
        // 之后每个元素再加上: 半径的二倍(自身) + 圆点之间的间距
        var circleX: Float

        // 绘制所有的圆点
        (0 until indicatorItemCount).forEach {
            // For example, dot 2 with radius 3 and spacing 8 has its centre at 2*6 + 2*8 + 3 = 31,
            // one radius in from its left edge.
            circleX = it * 2 * circleCircleRadius + it * indicatorItemDistance + circleCircleRadius
            canvas.drawCircle(
                circleX, circleY, circleCircleRadius.toFloat(),
                if (it == currentSelectedPosition) mSelectedPaint else mUnSelectedPaint
            )
        }
    }

    fun attachToViewPager2(viewPager2: ViewPager2) {

        // This needs the adapter set before attaching. Item-count changes after this are not
        // picked up. With a null adapter, the count and layout stay unchanged.
        viewPager2.adapter?.let {
            indicatorItemCount = it.itemCount
            currentSelectedPosition = viewPager2.currentItem
            verifyItemCount()
            requestLayout()
        }

        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only the selection changes here, so a redraw is enough and no remeasure is
                // needed.
                currentSelectedPosition = viewPager2.currentItem
                postInvalidate()
            }
        })
    }
}
