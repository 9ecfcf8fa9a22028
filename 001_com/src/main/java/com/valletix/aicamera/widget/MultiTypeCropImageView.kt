/*
 * Image view that draws a draggable crop frame over a fitted, centred image. imageRect holds the
 * drawable's on-screen bounds and cropRect holds the frame, both in view coordinates. initCropRect
 * recomputes them after a new bitmap, guide or size, then reports the frame through onGuideReady.
 * A touch near a corner moves that corner, kept inside imageRect. captureImage maps the frame back
 * through the inverse image matrix to cut out that part of the bitmap.
 */
package com.valletix.aicamera.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.valletix.aicamera.data.CornerType
import kotlin.math.hypot

/**
 * 裁剪图片：初始裁剪框为拍照时的引导框，拖动四个顶点调整，captureImage 得到框内的图
 */
class MultiTypeCropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val density = resources.displayMetrics.density
    private val cropRect = RectF()
    private val imageRect = RectF()
    private var guideRect: RectF? = null
    private var dragCorner: CornerType? = null
    private var onGuideReady: ((RectF) -> Unit)? = null
    private var onStartDragPoint: (() -> Unit)? = null
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.WHITE
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val maskPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val maskPath = Path()

    init {
        // Scales the image to fit and centres it. imageMatrix carries that scale and offset for
        // initCropRect and captureImage.
        scaleType = ScaleType.FIT_CENTER
    }

    fun setGuideRect(rect: RectF?) {
        guideRect = rect
        requestLayout()
        // Posted so it runs after the layout pass, when the size and imageMatrix reflect the new
        // state.
        post { initCropRect() }
    }

    fun setOnGuideReady(callback: (RectF) -> Unit) {
        onGuideReady = callback
    }

    fun setOnStartDragPoint(callback: () -> Unit) {
        onStartDragPoint = callback
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        post { initCropRect() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post { initCropRect() }
    }

    private fun initCropRect() {
        val d = drawable ?: return
        // Before layout there is no size to map into; the post from onSizeChanged retries later.
        if (width == 0 || height == 0) return
        imageRect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        // Converts drawable pixels to view coordinates. A 1000x500 drawable in a 500x500 view
        // becomes 0,125 to 500,375.
        imageMatrix.mapRect(imageRect)
        cropRect.set(guideRect ?: imageRect)
        // intersect clips the guide to the image. With no overlap at all, the frame falls back to
        // the whole image.
        if (!cropRect.intersect(imageRect)) cropRect.set(imageRect)
        invalidate()
        // The callback gets a copy, so the caller can't move the frame by editing it.
        onGuideReady?.invoke(RectF(cropRect))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cropRect.isEmpty) return
        maskPath.reset()
        // With even-odd fill, the crop rectangle cuts a hole in the image rectangle, so only the
        // area outside the frame is darkened.
        maskPath.fillType = Path.FillType.EVEN_ODD
        maskPath.addRect(imageRect, Path.Direction.CW)
        maskPath.addRect(cropRect, Path.Direction.CW)
        canvas.drawPath(maskPath, maskPaint)
        canvas.drawRect(cropRect, linePaint)
        val r = 6 * density
        canvas.drawCircle(cropRect.left, cropRect.top, r, pointPaint)
        canvas.drawCircle(cropRect.right, cropRect.top, r, pointPaint)
        canvas.drawCircle(cropRect.left, cropRect.bottom, r, pointPaint)
        canvas.drawCircle(cropRect.right, cropRect.bottom, r, pointPaint)
    }

    private fun findCorner(x: Float, y: Float): CornerType? {
        val touch = 30 * density
        // mapOf keeps insertion order. When several corners lie within 30dp of the touch, the
        // first listed wins, starting with top-left.
        return mapOf(
            CornerType.TOP_LEFT to (cropRect.left to cropRect.top),
            CornerType.TOP_RIGHT to (cropRect.right to cropRect.top),
            CornerType.BOTTOM_LEFT to (cropRect.left to cropRect.bottom),
            CornerType.BOTTOM_RIGHT to (cropRect.right to cropRect.bottom)
        ).entries.firstOrNull { hypot(it.value.first - x, it.value.second - y) <= touch }?.key
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Clamped so a dragged corner stays on the visible image.
        val x = event.x.coerceIn(imageRect.left, imageRect.right)
        val y = event.y.coerceIn(imageRect.top, imageRect.bottom)
        // Smallest frame side (40dp), kept by each corner case below.
        val min = 40 * density
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch away from every corner returns false, so the view gets no further events
                // from that gesture and the frame stays put.
                dragCorner = findCorner(event.x, event.y) ?: return false
                onStartDragPoint?.invoke()
            }
            MotionEvent.ACTION_MOVE -> {
                when (dragCorner) {
                    // Each case moves the two edges of its corner, holding them min away from the
                    // opposite edges. With right at 300 and min at 80 px, left stops at 220.
                    CornerType.TOP_LEFT -> { cropRect.left = minOf(x, cropRect.right - min); cropRect.top = minOf(y, cropRect.bottom - min) }
                    CornerType.TOP_RIGHT -> { cropRect.right = maxOf(x, cropRect.left + min); cropRect.top = minOf(y, cropRect.bottom - min) }
                    CornerType.BOTTOM_LEFT -> { cropRect.left = minOf(x, cropRect.right - min); cropRect.bottom = maxOf(y, cropRect.top + min) }
                    CornerType.BOTTOM_RIGHT -> { cropRect.right = maxOf(x, cropRect.left + min); cropRect.bottom = maxOf(y, cropRect.top + min) }
                    null -> return false
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragCorner = null
        }
        return true
    }

    /** 把裁剪框映射回原图坐标并裁出 */
    fun captureImage(callback: (Bitmap?) -> Unit) {
        val bitmap = (drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
        if (bitmap == null || cropRect.isEmpty) {
            // Without a bitmap drawable the callback gets null; with an empty frame it gets the
            // whole bitmap.
            callback(bitmap)
            return
        }
        val inverse = Matrix()
        // Inverts the display mapping to go from view coordinates back to bitmap pixels. At scale
        // 0.5 with no offset, a frame edge at x 100 maps to pixel 200.
        imageMatrix.invert(inverse)
        val src = RectF(cropRect)
        inverse.mapRect(src)
        // The clamps keep the region inside the bitmap and at least 1x1, as createBitmap requires.
        val left = src.left.toInt().coerceIn(0, bitmap.width - 1)
        val top = src.top.toInt().coerceIn(0, bitmap.height - 1)
        val w = src.width().toInt().coerceIn(1, bitmap.width - left)
        val h = src.height().toInt().coerceIn(1, bitmap.height - top)
        callback(Bitmap.createBitmap(bitmap, left, top, w, h))
    }
}
