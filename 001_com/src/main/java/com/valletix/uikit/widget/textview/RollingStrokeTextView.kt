/*
 * Draws RollingTextView text with an outline. It reaches the superclass's private textPaint by
 * reflection, and in onDraw it has the superclass draw once with a wide fill-and-stroke style in
 * the outline color, then again with a plain fill on top. If reflection fails, paint stays null
 * and the view draws once, unchanged.
 */
package com.valletix.uikit.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.valletix.logkit.LOG
import com.yy.mobile.rollingtextview.RollingTextView

class RollingStrokeTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0

): RollingTextView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * This is the same Paint object the superclass draws with, so changing its style or color
     * changes how super.onDraw renders.
     */
    private var paint : Paint? = null

    init {
        try {
            val superClass = RollingTextView::class.java
            // The lookup depends on the library's private field name; if that field is missing,
            // the exception is logged and paint stays null.
            val filed = superClass.getDeclaredField("textPaint")
            filed.isAccessible = true
            paint   = filed.get(this) as Paint
        } catch (e: Exception) {
            LOG.e("RollingStrokeTextView", "textPaint reflect failed", e)
        }

    }


    private fun setFillPaint() {
        paint?.color = Color.parseColor("#ffffff")
        paint?.style = Paint.Style.FILL
    }

    private fun setStrokePaint() {
        paint?.style = Paint.Style.FILL_AND_STROKE
        paint?.color = Color.parseColor("#663500")
        paint?.strokeWidth = 6F
    }

    override fun onDraw(canvas: Canvas) {
        // 先描边绘制一次，再以填充色绘制覆盖
        if (paint != null) {
            setStrokePaint()
            super.onDraw(canvas)
            // Restores the fill style so the second pass covers the stroke's inner part;
            // strokeWidth stays 6, but the FILL style does not use it.
            setFillPaint()
        }

        super.onDraw(canvas)

    }
}
