/*
 * Copies the text and adds a line-height span that trims each line's font metrics toward the ink
 * bounds of the whole string, dropping the empty space above and below the glyphs. The bounds are
 * measured once with the view's paint, and chooseHeight reads them for every line. Null text gives
 * null.
 */
package com.renvatec.sdk.widgets

import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.LineHeightSpan
import android.widget.TextView
import kotlin.math.abs
import kotlin.math.min

fun TextView.getExcludeSpannableString(text: CharSequence?): SpannableStringBuilder? {
    return text?.let {
        val bounds = Rect()
        val paint = paint
        // Bounds are relative to the baseline, so bounds.top is negative. They cover the whole
        // text, not each line.
        paint.getTextBounds(it.toString(), 0, it.length, bounds)

        SpannableStringBuilder(it).apply {
            val lineHeightSpan = object : LineHeightSpan {
                override fun chooseHeight(
                    text: CharSequence,
                    start: Int,
                    end: Int,
                    spanstartv: Int,
                    lineHeight: Int,
                    fm: Paint.FontMetricsInt
                ) {
                    // 计算原始行高度
                    val originHeight = fm.descent - fm.ascent
                    // 期望行高度
                    val desiredHeight = Math.max(this@getExcludeSpannableString.textSize.toInt(), bounds.bottom - bounds.top)
                    // 文字上方、下方多余的空间
                    val deltaAbove = abs(fm.ascent - bounds.top)
                    val deltaBelow = fm.descent - bounds.bottom
                    val delta = min(deltaAbove, deltaBelow)
                    // Example: ascent -30, descent 8, textSize 28, bounds -22..5 give originHeight
                    // 38, desiredHeight 28, shrink 5, deltaAbove 8, deltaBelow 3, delta 3. Since 5
                    // is not below 3, the else branch sets descent 5 and ascent -23.
                    val shrink = (originHeight - desiredHeight) / 2

                    // 检查是否可以上下均匀调整行高度
                    if (shrink < delta) {
                        // 调整上下行间距范围，使文本居中
                        fm.ascent += shrink
                        // Trimming both sides equally keeps the baseline in place and removes 2 *
                        // shrink from the line.
                        fm.descent -= shrink
                    } else {
                        // 根据文本位置调整上下行间距范围
                        if (deltaAbove < deltaBelow) {
                            // 文字偏上，尽量压缩顶部间距
                            fm.ascent = bounds.top
                            // The line starts at the ink top and is exactly desiredHeight tall.
                            fm.descent = desiredHeight + fm.ascent
                        } else {
                            // 文字偏下，尽量向底部靠拢
                            fm.descent = bounds.bottom
                            fm.ascent = fm.descent - desiredHeight
                        }
                    }
                }
            }
            // The span covers the whole text, so every line goes through chooseHeight.
            setSpan(lineHeightSpan, 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
