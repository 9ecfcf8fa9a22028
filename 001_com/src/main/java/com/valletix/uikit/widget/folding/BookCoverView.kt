/*
 * Draws the image as a book cover with a spine. A narrow strip is cut from the bitmap, rotated
 * about the Y axis with a Camera, darkened and drawn at the left edge. The full bitmap is then
 * drawn shifted right by the strip's width, with border lines and a dark fold band near the left.
 * Every onDraw recomputes the widths from the ratios below and the smaller of the view and bitmap
 * widths. If the drawable or any size is zero, the plain ImageView draws instead.
 */
package com.valletix.uikit.widget.folding

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.valletix.uikit.R
import com.valletix.utilkit.extension.dp2px
import com.valletix.utilkit.extension.parseAttrs
import kotlin.math.roundToInt

class BookCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.AppCompatImageView(context, attrs) {

    private val camera = Camera()
    private val bitmapPaint = Paint()
    private val solidPaint = Paint()
    private val linePaint = Paint()

    private var foldWidth = 0f //中缝宽度
    private var leftWidth = 0f //左边距宽度
    private var sideWidth = 0f //侧面宽度

    /**
     * This semi-transparent black is used both to darken the spine and to draw the fold band.
     */
    private val shadowColor = Color.parseColor("#4d000000")

    private val sideWidthRatio = 0.06f 	//侧边宽度比例
    private val leftWidthRatio = 0.022f 	//左侧边距宽度比例
    private val foldWidthRatio = 0.015f 	//中缝宽度比例
    private val lineWidth = context.dp2px(0.5f).toFloat() //描边宽度

    init {
        if (attrs != null) {
            @Suppress("DEPRECATION")
            attrs.parseAttrs(context, R.styleable.BookCoverView) {
                // A missing attribute means a hardware layer; without attrs the layer type is left
                // as it is.
                if (getBoolean(R.styleable.BookCoverView_enableHardwareAccelerated, true)) {
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                } else {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
            }
        }
        solidPaint.apply {
            style = Paint.Style.FILL
            color = shadowColor
        }

        linePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
            color = Color.parseColor("#ffe5e5e5")
        }
    }

    /**
     * Returns true when any size is zero, which makes onDraw fall back to the default drawing.
     */
    private fun checkSize(d: Drawable): Boolean = d.intrinsicWidth == 0 ||
            d.intrinsicHeight == 0 ||
            width == 0 ||
            height == 0

    /**
     * Bitmaps and Rects are allocated on every frame.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        canvas.setCanvasFilter()
        val drawable = drawable
        if (drawable == null || checkSize(drawable)) {
            super.onDraw(canvas)
            return
        }

        val srcBitmap: Bitmap = drawable.toBitmap() ?: return

        if (srcBitmap.width == 0 || srcBitmap.height == 0) {
            super.onDraw(canvas)
            return
        }

        // Example: a 500 px view with a 1000 px bitmap gives bmpWidth 500, leftWidth 11, foldWidth
        // 7.5 and a 30 px spine strip.
        val bmpWidth = width.coerceAtMost(srcBitmap.width).toFloat()
        // 左边距宽度
        leftWidth = bmpWidth * leftWidthRatio
        // 中缝宽度
        foldWidth = bmpWidth * foldWidthRatio
        // 侧边宽度
        val sideBitmapWidth = (sideWidthRatio * bmpWidth).roundToInt()

        // On very narrow views the strip width rounds to zero, and createBitmap would reject that.
        if (sideBitmapWidth == 0) {
            super.onDraw(canvas)
            return
        }

        // 截取侧边
        var sideBitmap = Bitmap.createBitmap(
            srcBitmap, (bmpWidth * 0.6f).toInt(),
            0, sideBitmapWidth, srcBitmap.height
        )

        // The strip starts at x = 0.6 × bmpWidth in the source and runs its full height. Its width
        // becomes the horizontal offset for everything drawn after it.
        sideWidth = sideBitmap.width.toFloat()


        canvas.save()
        // Moving the origin right by the spine width lets the strip, mirrored by the 130°
        // rotation, fall back inside the left edge.
        canvas.translate(sideWidth, 0f)

        camera.save()
        camera.rotateY(130f)
        // Translating by half the height before and after applying the camera makes the rotation
        // pivot on the vertical centre instead of the top edge.
        canvas.translate(0f, sideBitmap.height / 2f)
        camera.applyToCanvas(canvas)
        canvas.translate(0f, -sideBitmap.height / 2f)
        // Restoring the camera stops the rotations from adding up across frames.
        camera.restore()

        // The strip is stretched vertically to fill the view's height.
        canvas.drawBitmap(
            sideBitmap, Rect(0, 0, sideBitmap.width, sideBitmap.height),
            Rect(0, 0, sideBitmap.width, height), bitmapPaint
        )

        canvas.drawRect(
            0f,
            0f,
            sideBitmap.width.toFloat(),
            height.toFloat(),
            solidPaint
        )

        // This ends the rotated transform, so the cover face below is drawn flat.
        canvas.restore()

        canvas.save()

        canvas.translate(sideWidth, 0f)
        // The destination width is width − sideWidth + 0.5, then rounded: 500 − 30 + 0.5 = 470.5
        // gives 471.
        canvas.drawBitmap(
            srcBitmap, Rect(0, 0, srcBitmap.width, srcBitmap.height),
            Rect(
                0, 0, (width - sideWidth + 0.5f).roundToInt(),
                height,
            ), bitmapPaint
        )

        //绘制描边
        canvas.drawLine(0f, 0f, width.toFloat(), 0f, linePaint)
        // Because of the shifted origin, this line lands on the view's right edge.
        canvas.drawLine(
            width.toFloat() - sideWidth,
            0f,
            width.toFloat() - sideWidth,
            height.toFloat(),
            linePaint
        )

        //绘制阴影
        canvas.drawRect(
            leftWidth,
            0f,
            leftWidth + foldWidth,
            height.toFloat(),
            solidPaint
        )

        canvas.restore()
    }
}
