/*
 * Draws the view's drawable as a book cover seen slightly from the side. When extra text is set,
 * the bitmap is first copied with a gradient box and text lines drawn along its bottom edge. Each
 * onDraw then crops a narrow left strip from that bitmap, turns it about the Y axis as the spine
 * with a shadow over it, and draws the whole bitmap shifted right of the spine with border lines
 * and a dark fold strip. Spine, gap and fold sizes are recomputed on every draw from fixed width
 * ratios. Any missing or zero-sized drawable or view falls back to the plain image view drawing.
 */
package com.valletix.widget.folding

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap
import com.valletix.extension.dp2px
import com.valletix.extension.getPxWithDp
import com.valletix.extension.parseAttrs
import com.valletix.view.getBaseline
import com.valletix.view.getTextRect
import com.valletix.widget.R
import kotlin.math.roundToInt

class BookCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        // The layer type is only set when attributes are given; otherwise the view keeps its
        // default layer type. The attribute defaults to hardware.
        attrs?.parseAttrs(
            context,
            R.styleable.BookCoverView
        ) {
            if (getBoolean(R.styleable.BookCoverView_enableHardwareAccelerated, true)) {
                setLayerType(LAYER_TYPE_HARDWARE, null)
            } else {
                setLayerType(LAYER_TYPE_SOFTWARE, null)
            }
        }
    }

    private val camera = Camera()// 3D 相机对象
    private val bitmapPaint = Paint()// 图片画笔
    private val solidPaint = Paint()// 纯色画笔，用于绘制阴影，折角线
    private val linePaint = Paint()// 线条画笔

    /**
     * 渐变画笔
     */
    private val gradientPaint = Paint()
    /**
     * 文本画笔
     */
    private val textPaint = TextPaint()
    private val shadowColor = Color.parseColor("#4d000000")

    // 书皮宽度
    private var sideWidth = 0f

    // 书皮与内页间隙宽度
    private var leftWidth = 0f

    // 折角线宽度
    private var foldWidth = 0f
    /**
     * Fractions of the drawn width: at a width of 300 px the spine is 18 px, the gap 6.6 px and
     * the fold strip 4.5 px.
     */
    private val sideWidthRatio = 0.06f
    private val leftWidthRatio = 0.022f
    private val foldWidthRatio = 0.015f
    private val lineWidth = context.dp2px(0.5f)

    /**
     * 追加的文本
     */
    private var extraText = ""
    private var extraTextSize: Float? = 0f
    /**
     * 文本所在容器高度 px
     */
    private var extraTextContainerHeight: Float? = 0f
    /**
     * 文本所在容器宽度 px
     */
    private var extraTextContainerWidth: Float? = 0f

    /**
     * Must stay below the paint declarations, because property initializers and init blocks run in
     * source order.
     */
    init {
        solidPaint.style = Paint.Style.FILL
        solidPaint.color = shadowColor
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = lineWidth
        linePaint.color = Color.parseColor("#ffe5e5e5")
        gradientPaint.style = Paint.Style.FILL
        textPaint.textSize = context.getPxWithDp(R.dimen.sp_22).toFloat()
        textPaint.color = Color.WHITE
    }

    /**
     * Does not request a redraw itself; the new text and sizes show on the next onDraw. A null
     * text clears the overlay, and a null size keeps the current text size.
     */
    fun setExtraText(
        text: String?,
        baseTextSize: Float? = null,
        baseTextContainerHeight: Float?,
        baseTextContainerWidth: Float?
    ) {
        extraText = text ?: ""
        baseTextSize?.run { textPaint.textSize = this }
        extraTextContainerHeight = baseTextContainerHeight
        extraTextContainerWidth = baseTextContainerWidth
    }

    /**
     * 检查尺寸
     */
    private fun checkSize(drawable: Drawable) =
        (drawable.intrinsicWidth == 0 || drawable.intrinsicHeight == 0 || width == 0 || height == 0)

    /**
     * Returns the input bitmap unchanged when there is no text; otherwise it returns a new RGB_565
     * copy, which has no alpha channel. The gradient box spans from the left edge to rectWidth and
     * from rectHeight above the bottom down to the bottom, with the gradient running corner to
     * corner.
     */
    private fun addRectangleToBitmap(bitmap: Bitmap): Bitmap {
        if (extraText.isEmpty()) {
            return bitmap
        }
        val resultBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(resultBitmap)
        val rectHeight = extraTextContainerHeight ?: context.getPxWithDp(R.dimen.dp_96).toFloat()
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        val top = resultBitmap.height - rectHeight
        val bottom = resultBitmap.height.toFloat()
        val rectWidth = extraTextContainerWidth ?: (resultBitmap.width / 2f)
        gradientPaint.shader = LinearGradient(
            0f,
            top,
            rectWidth,
            bottom,
            intArrayOf(Color.parseColor("#80000000"), Color.parseColor("#4D000000"), Color.parseColor("#00000000")),
            null,
            Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, top, rectWidth, bottom, gradientPaint)
        // 绘制文字
        val texts = extraText.split("\n")
        // The gap is spread equally above, between and below the lines, measuring line height from
        // the first line only. With rectHeight 96 and two lines that measure 30 each, the gap is
        // (96 - 60) / 3 = 12.
        val verticalSpace: Float = texts.firstOrNull()?.let {
            (rectHeight - texts.size * textPaint.getBaseline(0f, textPaint.getTextRect(it).height().toFloat())) / (texts.size + 1)
        } ?: 0f
        var startY = top + verticalSpace
        texts.forEach {
            // Text is inset by the same ratio as the spine strip, measured on the bitmap width.
            val x = resultBitmap.width * sideWidthRatio
            val bottomY = textPaint.getTextRect(it).height()
            val y = textPaint.getBaseline(startY, startY + bottomY)
            canvas.drawText(it, x, y, textPaint)
            // This reduces to startY = y + verticalSpace, so each next line starts one gap below
            // the previous baseline.
            startY += y - startY + verticalSpace
        }
        return resultBitmap
    }

    override fun onDraw(canvas: Canvas) {
        canvas.setCanvasFilter()
        if (drawable == null || checkSize(drawable))
            super.onDraw(canvas)
        else
            try {
                // A new bitmap is built from the drawable on every draw, before the text overlay
                // is added.
                var bitmap: Bitmap = drawable?.toBitmap() ?: return
                bitmap = addRectangleToBitmap(bitmap)
                if (bitmap.width == 0 || bitmap.height == 0) super.onDraw(canvas)
                else {
                    // The ratios apply to the smaller of view width and bitmap width. For a 300 px
                    // view and a 600 px bitmap, maxWidth is 300 and the spine is 18 px.
                    val maxWidth = width.coerceAtMost(bitmap.width).toFloat()
                    leftWidth = maxWidth * leftWidthRatio
                    foldWidth = maxWidth * foldWidthRatio
                    val sideBitmapWidth = (maxWidth * sideWidthRatio).roundToInt()
                    // For very narrow widths, below about 8.3 px, the spine rounds to 0 and the
                    // plain image is drawn instead.
                    if (sideBitmapWidth == 0) super.onDraw(canvas)
                    else {
                        // 绘制书皮和阴影部分
                        val systemColor =
                            Bitmap.createBitmap(
                                bitmap, 0, 0,
                                sideBitmapWidth,
                                bitmap.height
                            )
                        // sideWidth is the rounded crop width, so the page offset matches the
                        // spine pixels exactly.
                        sideWidth = systemColor.width.toFloat()
                        canvas.save()
                        // The pivot sits at the spine's right edge. Turned 130 degrees, past 90,
                        // the strip folds back to the left of the pivot into the space before the
                        // page.
                        canvas.translate(sideWidth, 0f)
                        camera.save()
                        // 绕 Y 轴旋转，形成书皮侧面
                        camera.rotateY(130f)
                        // Shifting by half the strip height before applying the camera, and back
                        // after, centres the perspective vertically, so top and bottom skew
                        // evenly.
                        canvas.translate(0f, systemColor.height / 2f)
                        camera.applyToCanvas(canvas)
                        canvas.translate(0f, -systemColor.height / 2f)
                        camera.restore()
                        // The strip is stretched from the bitmap height to the view height.
                        canvas.drawBitmap(
                            systemColor,
                            Rect(0, 0, systemColor.width, systemColor.height),
                            Rect(0, 0, systemColor.width, height),
                            bitmapPaint
                        )
                        // The shadow covers the same spine area under the same rotated matrix.
                        canvas.drawRect(
                            0f,
                            0f,
                            systemColor.width.toFloat(),
                            height.toFloat(),
                            solidPaint
                        )
                        // Undoes both the translation and the camera matrix before the flat page
                        // is drawn.
                        canvas.restore()
                        // 绘制内页部分
                        canvas.save()
                        // The page starts after the spine and is scaled to end at the view's right
                        // edge.
                        canvas.translate(sideWidth, 0f)
                        // 绘制图片
                        canvas.drawBitmap(
                            bitmap,
                            Rect(0, 0, bitmap.width, bitmap.height),
                            Rect(0, 0, (width - sideWidth + 0.5f).roundToInt(), height),
                            bitmapPaint
                        )
                        // 绘制顶部线条
                        canvas.drawLine(
                            0f,
                            0f,
                            width.toFloat(),
                            0f,
                            linePaint
                        )
                        // 绘制右侧线条
                        canvas.drawLine(
                            width - sideWidth,
                            0f,
                            width - sideWidth,
                            height.toFloat(),
                            linePaint
                        )
                        // 绘制左侧折角部分
                        canvas.drawRect(
                            leftWidth,
                            0f,
                            leftWidth + foldWidth,
                            height.toFloat(),
                            solidPaint
                        )
                        // The fold strip is drawn leftWidth from the page's left edge, over the
                        // page image.
                        canvas.restore()
                    }
                }
            } catch (throwable: Throwable) {
                // Any failure while building or drawing ends this frame with whatever was drawn so
                // far.
                return
            }
    }
}
