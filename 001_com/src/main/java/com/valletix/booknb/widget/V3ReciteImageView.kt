/*
 * Draws a ShapeImageView and then, while enabled, covers the whole view with a faint repeating
 * pattern from a drawable resource. showRipple switches that overlay on or off and requests a
 * redraw.
 */
package com.valletix.booknb.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import com.hjq.shape.view.ShapeImageView
import com.valletix.booknb.R

class V3ReciteImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ShapeImageView(context, attrs) {

    private var showRipple = true
    private val bitmap = BitmapFactory.decodeResource(resources, R.drawable.digital_bowen)
    private val rectF = RectF()
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        // An alpha of 25 out of 255 keeps the pattern faint over the image, and REPEAT tiling on
        // both axes fills a view of any size.
        alpha = 25
        shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showRipple) {
            rectF[0f, 0f, width.toFloat()] = height.toFloat()
            canvas.drawRoundRect(rectF, 0f, 0f, paint)
        }
    }

    fun showRipple(show: Boolean) {
        showRipple = show
        // postInvalidate can be called off the UI thread, and the new flag takes effect on the
        // next onDraw.
        postInvalidate()
    }

}
