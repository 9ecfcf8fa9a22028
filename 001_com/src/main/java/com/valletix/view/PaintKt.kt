package com.valletix.view

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import androidx.annotation.ColorInt
import kotlin.math.abs


/**
 * 获取文字基线
 * @param top 区域顶部
 * @param bottom 区域底部
 * @return Float
 */
fun Paint.getBaseline(top: Float, bottom: Float): Float {
    // ascent is negative and descent positive, so this centers the glyphs vertically. Example: top
    // 0, bottom 100, ascent -40, descent 10 gives 50 + 15 = 65.
    return top + (bottom - top) / 2F + abs(ascent() + descent()) / 2
}

/**
 *获取文本基线
 * top和bottom两个值传一个就行了
 * @receiver Paint
 * @param text String
 * @param top Float
 * @param bottom Float
 * @return Float
 */
fun Paint.getBaselineByText(text: String, top: Float = 0F, bottom: Float = 0F): Float {
    val rect = Rect()
    getTextBounds(text, 0, text.length, rect)
    val height = rect.height()
    // A value of 0 means "not given", so a real top of 0 is treated as missing. If both are 0, the
    // area ends at 0 and is one text-bounds height tall.
    return if (top == 0F) {
        getBaseline(bottom - height, bottom)
    } else if (bottom == 0F) {
        getBaseline(top, top + height)
    } else {
        getBaseline(top, bottom)
    }
}


/**
 * 文本区域
 * @param text 文本
 * @return Rect
 */
fun Paint.getTextRect(text: String): Rect {
    val rect = Rect()
    getTextBounds(text, 0, text.length, rect)
    return rect
}

/**
 * 获取需要旋转文本区域
 * @receiver Paint
 * @param text String
 * @param degree Float
 * @return RectF
 */
fun Paint.getRotateTextRect(text: String, degree: Float): RectF {
    // The rotation is about the origin, so both the position and the size change. mapRect returns
    // the axis-aligned bounds; for example, 90° turns 100×20 into 20×100.
    val rect = getTextRect(text)
    // 根据角度旋转文本区域
    val matrix = Matrix()
    val rectF = RectF(rect)
    matrix.setRotate(degree)
    matrix.mapRect(rectF)
    return rectF
}


/**
 * 文字起始点X
 * @param middle 中间的位置
 * @param text 文本
 * @return Float 起始点X
 */
fun Paint.getStartX(middle: Float, text: String): Float {
    // Uses the advance width, not the getTextBounds width. Example: middle 100 with a width of 60
    // starts at 70.
    return middle - measureText(text) / 2
}


/**
 * 获取画笔
 * @param colorRes Int
 * @param paintStyle Paint.Style
 * @param width Float
 * @return Paint
 */
fun initPaint(
    @ColorInt colorRes: Int = Color.BLACK,
    paintStyle: Paint.Style = Paint.Style.STROKE,
    width: Float = 1f
): Paint = Paint().apply {
    this.color = colorRes
    style = paintStyle
    this.strokeWidth = width
}


/**
 * 获取文本画笔
 * @param colorRes 默认黑色
 * @param size 文字大小
 * @return Paint
 */
fun initTextPaint(@ColorInt colorRes: Int = Color.BLACK, size: Float): Paint {
    return TextPaint().apply {
        this.color = colorRes
        this.textSize = size
    }
}
