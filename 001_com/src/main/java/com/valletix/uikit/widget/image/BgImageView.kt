/*
 * Draws its drawable at the full view height, with the width taken from the aspect ratio and
 * centred horizontally. A drawable wider than the view is cropped on both sides.
 */
package com.valletix.uikit.widget.image

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class BgImageView : AppCompatImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        scaleType = ImageView.ScaleType.FIT_XY
    }

    override fun onDraw(canvas: Canvas) {
        val drawable = drawable

        drawable ?: return super.onDraw(canvas)

        //计算应该完整显示的宽度
        val realWidth = (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight * height).toInt()
        // Example: a 200x100 drawable in a 400x300 view gives realWidth 600 and startX -100, so
        // the bounds span -100..500.
        val startX = (width - realWidth) / 2

        //进行可见范围界定
        if (realWidth > width) {
            drawable.setBounds(startX, 0, width - startX, height)
        } else {
            drawable.setBounds(startX, 0, startX + realWidth, height)
        }

        drawable.draw(canvas)
    }


}
