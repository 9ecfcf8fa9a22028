/*
 * Draws a horizontal row of dots, one per ViewPager2 page, and paints the current page's dot with
 * colorSelected. attachToViewPager2 copies the adapter's item count and current item, and a page
 * callback then updates the selection and redraws. onMeasure sizes the width to fit the dots
 * exactly and stores the height that onDraw uses to center them.
 */
package com.valletix.uikit.widget.photoview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.valletix.utilkit.extension.dp2px

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr ) {
    private var currentSelectedPosition: Int = 0
    private var indicatorItemCount: Int = 0
    /**
     * Written by onMeasure and halved by onDraw to find the dots' vertical center.
     */
    private var indicatorItemHeight: Int = 0
    private var indicatorItemDistance: Float = 0f
    private var colorSelected: Int = 0
    private var colorUnSelected: Int = 0
    private var circleCircleRadius: Float = 0f

    /**
     * The lazy paint copies colorUnSelected on first use, so the color must be set before the
     * first draw, which init does.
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

    init {
        indicatorItemDistance = context.dp2px(8f).toFloat()
        colorSelected = Color.WHITE
        colorUnSelected = Color.GRAY
        circleCircleRadius = context.dp2px(3f).toFloat()
    }

    /**
     * 校验现在的 item count
     */
    private fun verifyItemCount() {
        // Clamps the selection to the last dot; with zero items this gives -1, which matches no
        // dot, and zero or one item hides the view.
        currentSelectedPosition =
            if (currentSelectedPosition >= indicatorItemCount) indicatorItemCount - 1
            else currentSelectedPosition
        visibility = if (indicatorItemCount <= 1) GONE else VISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val finalHeight = MeasureSpec.getSize(heightMeasureSpec)
        // 宽度一定是所有小圆 + 间隙
        val finalWidth = 2 * circleCircleRadius * indicatorItemCount +
                (indicatorItemCount - 1) * indicatorItemDistance
        // 高度由外部决定, 但是如果外部传入高度小于 2r, 则最终高度为我们的 2r
        indicatorItemHeight = when (MeasureSpec.getMode(heightMeasureSpec)) {
            // For example, with radius 3dp and an exact height of 4dp, the height becomes 6dp; the
            // width ignores widthMeasureSpec, so three dots with an 8dp gap give 2·3·3 + 2·8 =
            // 34dp.
            MeasureSpec.EXACTLY -> finalHeight.coerceAtLeast((2 * circleCircleRadius).toInt())
            else -> (2 * circleCircleRadius).toInt()
        }
        setMeasuredDimension(finalWidth.toInt(), indicatorItemHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 所有绘制我们都根据 indicatorItemHeight / 2 确认圆心的高度
        val axisY = indicatorItemHeight / 2.0f
        repeat(indicatorItemCount) { // 直接利用我们循环就可以绘制完成了
            /** 圆心偏移实际上就是 2x 小圆半径 + 间隙, 第一个小圆则无偏移 */
            val axisX = 2 * circleCircleRadius * it +
                    it * indicatorItemDistance +
                    circleCircleRadius
            // Dot 2, with radius 3dp and gap 8dp, is centered at 12 + 16 + 3 = 31dp.
            canvas.drawCircle(
                axisX,
                axisY,
                circleCircleRadius,
                // 要为这些圆确定不同的 paint
                if (it == currentSelectedPosition) mSelectedPaint
                else mUnSelectedPaint
            )
        }
    }

    /**
     * 和 viewpager2 绑定
     */
    fun attachToViewPager2(viewPager2: ViewPager2) {
        // Without an adapter the count stays unchanged, so attach after setting the adapter; the
        // callback is registered either way.
        viewPager2.adapter?.let { adapter ->
            indicatorItemCount = adapter.itemCount
            currentSelectedPosition = viewPager2.currentItem
            verifyItemCount()
            requestLayout()
        }
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only the selection is refreshed; a later change in item count is not picked up.
                currentSelectedPosition = viewPager2.currentItem
                postInvalidate()
            }
        })
    }
}
