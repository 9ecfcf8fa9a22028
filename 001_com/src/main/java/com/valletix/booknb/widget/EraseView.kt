/*
 * Draws a grey cover bitmap over the view and erases finger strokes from it with a clearing paint.
 * When the finger lifts, it samples the bitmap to measure the transparent share. The cover is
 * created lazily at the current size and cached in cover. clear() and reset() both drop the cache,
 * and the cleared flag decides whether a new cover is drawn.
 */
package com.valletix.booknb.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.renvatec.sdk.bookreader.data.ControlInfo

/**
 * A cover over an answer area that the finger wipes away; once about half is wiped the cover is
 * cleared and the callback reports completion.
 */
class EraseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    interface CleanCallback {
        fun onComplete()
    }

    var showRect: RectF? = null
    private var controlInfo: ControlInfo? = null
    private var callback: CleanCallback? = null
    private var hint: String? = null
    private var cover: Bitmap? = null
    private var cleared = false
    private val path = Path()
    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        // A stroke 30dp wide; the CLEAR mode makes every pixel it touches fully transparent.
        strokeWidth = 30 * resources.displayMetrics.density
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }

    fun setControlInfoBean(info: ControlInfo) {
        controlInfo = info
        // A control already marked done starts uncovered.
        if (info.isDone) clear()
    }

    fun setCallback(callback: CleanCallback) {
        this.callback = callback
    }

    fun setHint(hint: String) {
        this.hint = hint
        // The hint is painted into the cover only when the cover is created, so a hint set after
        // that appears only once reset() drops the cover.
        invalidate()
    }

    fun clear() {
        cleared = true
        cover = null
        invalidate()
    }

    fun reset() {
        cleared = false
        cover = null
        path.reset()
        invalidate()
    }

    private fun coverBitmap(): Bitmap? {
        // Returns null before layout gives a size and after clearing; onTouchEvent then returns
        // false so touches pass through.
        if (cleared || width <= 0 || height <= 0) return null
        return cover ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            val c = Canvas(it)
            c.drawColor(Color.parseColor("#9E9E9E"))
            // The baseline is shifted by -(ascent+descent)/2 to centre the text vertically. With
            // ascent -30 and descent 8, the baseline sits 11px below the middle.
            hint?.let { h -> c.drawText(h, width / 2f, height / 2f - (hintPaint.ascent() + hintPaint.descent()) / 2, hintPaint) }
            cover = it
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        coverBitmap()?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bitmap = coverBitmap() ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(event.x, event.y)
                // The whole path is redrawn onto the cached cover on each move. The path is reset
                // on lift, so each stroke starts fresh.
                Canvas(bitmap).drawPath(path, erasePaint)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                path.reset()
                // The cover is removed once at least half of the sampled pixels are transparent.
                if (wipedShare(bitmap) >= 0.5f) {
                    clear()
                    callback?.onComplete()
                }
            }
        }
        return true
    }

    private fun wipedShare(bitmap: Bitmap): Float {
        var wiped = 0
        var total = 0
        // Samples every 4th pixel in both directions. A 100x100 cover gives 625 samples, and 313
        // transparent ones reach the 0.5 threshold.
        val step = 4
        for (x in 0 until bitmap.width step step) for (y in 0 until bitmap.height step step) {
            total++
            if (Color.alpha(bitmap.getPixel(x, y)) == 0) wiped++
        }
        return if (total == 0) 0f else wiped.toFloat() / total
    }
}
