/*
 * Draws the drawable scaled so its height fills the view and its width keeps the image's aspect
 * ratio, centred horizontally. When the view is narrower than that width, both sides are cropped
 * equally. Without a drawable, normal ImageView drawing runs instead.
 */
package com.valletix.widget.image

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

class BgImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : AppCompatImageView(context, attributeSet) {

    init {
        scaleType = ImageView.ScaleType.FIT_XY
    }

    override fun onDraw(canvas: Canvas) {
        drawable?.run {
            // 按图片宽高比以控件高度计算绘制宽度，水平居中
            var width = (intrinsicWidth.toFloat() / intrinsicHeight * height).toInt()
            // The margin goes negative when the scaled image is wider than the view. For example,
            // a 100x50 view with a 400x100 image gives width 200, margin -50 and bounds -50..150.
            var margin = (this@BgImageView.width - width) / 2
            if (width > this@BgImageView.width) {

                setBounds(
                    margin,
                    0,
                    this@BgImageView.width - margin,
                    this@BgImageView.height
                )

            } else {

                setBounds(
                    margin,
                    0,
                    width + margin,
                    this@BgImageView.height
                )
            }

            draw(canvas)
        } ?: kotlin.run {
            super.onDraw(canvas)
        }
    }

}
