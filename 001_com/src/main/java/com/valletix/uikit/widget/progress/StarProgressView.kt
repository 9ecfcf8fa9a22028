/*
 * Draws a star that fills in proportion to a 0 to 1 progress. It first draws the empty star
 * bitmap, then the full star bitmap clipped to a rect whose right edge (orientation 0) or bottom
 * edge (orientation 1) grows with progress. When progress equals 1 and animation is wanted, onDraw
 * starts a ValueAnimator that pulses scaleFactor from 1 up to MAX_SCALE and back. Each animator
 * update triggers a redraw of the full star at that scale. The view measures itself MAX_SCALE
 * times the star size so the pulse fits inside its bounds.
 */
package com.valletix.uikit.widget.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.valletix.uikit.R

/**
 * desc： 星型进度条
 */
class StarProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private lateinit var emptyBitmap: Bitmap
    private lateinit var fullBitmap: Bitmap
    private lateinit var rect: Rect

    // 外框倍率 （浮动）
    private var scaleFactor = 0F

    // 当前进度
    private var progress: Float = 0.0F

    // 是否需要动画
    private var isNeedAnimator: Boolean = true

    private lateinit var valueAnimator: ValueAnimator

    // 0 为横向 1 为纵向
    private var orientation = 1

    init {
        emptyBitmap =
            BitmapFactory.decodeResource(context.resources, R.drawable.uikit_ic_star_empty)
        fullBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.uikit_ic_star_full)
        isNeedAnimator = true
        rect = Rect(0, 0, fullBitmap.width, 0)
        // The run goes 1 to 1.2 to 1 over 666 ms, and repeatCount 1 plays it twice.
        valueAnimator = ValueAnimator.ofFloat(1F, MAX_SCALE, 1F)
        valueAnimator.apply {
            addUpdateListener {
                scaleFactor = it.animatedValue as Float
                invalidate()
            }
            duration = 666
            repeatCount = 1
        }

    }

    /**
     * 设置方向
     * @param orientation 0 为横向 1 为纵向
     */
    fun setOrientation(orientation: Int) {
        this.orientation = orientation
        // The rect starts with zero extent along the fill axis and the full bitmap size along the
        // other axis.
        rect =
            if (orientation == 0) Rect(0, 0, 0, fullBitmap.height) else Rect(0, 0, fullBitmap.width, 0)
    }

    /**
     * 设置当前进度
     */
    fun setProgress(progress: Float, isNeedAnimator: Boolean = true) {
        this.progress = progress
        this.isNeedAnimator = isNeedAnimator
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = getSize(widthMeasureSpec, fullBitmap.width)
        val height = getSize(heightMeasureSpec, fullBitmap.height)
        // The view is measured at 1.2 times the star. For example, an exact 100 by 100 spec
        // measures as 120 by 120 while the bitmaps are scaled to 100 by 100.
        setMeasuredDimension((width * MAX_SCALE).toInt(), (height * MAX_SCALE).toInt())
        emptyBitmap = Bitmap.createScaledBitmap(emptyBitmap, width, height, true)
        fullBitmap = Bitmap.createScaledBitmap(fullBitmap, width, height, true)
        if (orientation != 0) rect.right = fullBitmap.width
    }

    /**
     * 获取尺寸
     */
    private fun getSize(measureSpec: Int, desireSize: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        // Only an EXACTLY spec is honoured. AT_MOST and UNSPECIFIED fall back to the bitmap's own
        // size.
        return if (mode == MeasureSpec.EXACTLY) size else desireSize
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 设置至中心点
        canvas.translate((width - fullBitmap.width) / 2f, (height - fullBitmap.height) / 2f)

        when {
            // scaleFactor is 0 until the pulse starts and ends at 1. After the first pulse, this
            // branch draws the full star while progress stays at 1.
            scaleFactor >= 1.0f && progress == 1F -> {
                canvas.scale(scaleFactor, scaleFactor, width / 2f, height / 2f)
                canvas.drawBitmap(fullBitmap, 0f, 0f, null)
            }
            progress == 1F -> {
                canvas.drawBitmap(fullBitmap, 0f, 0f, null)
                if (isNeedAnimator) {
                    // scaleFactor is set to 1 before starting, so frames during the pulse take the
                    // scaled branch above.
                    scaleFactor = 1.0F
                    valueAnimator.start()
                }
            }

            else -> {
                canvas.drawBitmap(emptyBitmap, 0f, 0f, null)
                // For example, progress 0.4 on a 50 px wide star sets rect.right to 20, so the
                // left 20 px of the full star are drawn over the empty one.
                if (orientation == 0) rect.right = (fullBitmap.width * progress).toInt()
                else rect.bottom = (fullBitmap.height * progress).toInt()
                canvas.drawBitmap(fullBitmap, rect, rect, null)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the update listener from invalidating a view that is no longer
        // attached.
        valueAnimator.cancel()
    }

    companion object {
        private const val MAX_SCALE = 1.2F
    }

}
