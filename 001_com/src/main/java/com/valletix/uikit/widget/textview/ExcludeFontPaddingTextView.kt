/*
 * Removes the extra space above and below the text by turning includeFontPadding off in every
 * constructor and wrapping any text given to setText in a SpannableStringBuilder that carries one
 * LineHeightSpan over its whole length. The span uses glyph bounds measured once per setText with
 * the view's paint, and in chooseHeight it moves each line's ascent and descent toward those
 * bounds, so a line ends up about as tall as the larger of the text size and the drawn glyphs.
 */
package com.valletix.uikit.widget.textview

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * 不使用fontPadding时，通过自定义LineHeightSpan去除字体上下的额外留白
 */
class ExcludeFontPaddingTextView : AppCompatTextView {
    constructor(context: Context)           : super(context)    {
        this.includeFontPadding = false
    }
    constructor(context: Context, attrs: AttributeSet?)                     : super(context, attrs){
        this.includeFontPadding = false
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)  : super(context, attrs, defStyleAttr){
        this.includeFontPadding = false
    }

    /**
     * Text set through this overload always passes through getCustomText first, so the span is
     * added before TextView stores or lays out the text.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        var customText = getCustomText(text)
        super.setText(customText, type)
    }

    /**
     * Returns null for null input; otherwise it returns a new builder holding the same characters
     * and spans plus one LineHeightSpan.
     */
    private fun getCustomText(text: CharSequence?): SpannableStringBuilder? {
        if (text == null) return null
        //text bounds
        val rect = Rect()
        // Bounds are measured for the whole string as one run at the paint's current text size and
        // are relative to the baseline, so rect.top is negative. The span captures this rect, so a
        // later text size change is not reflected until setText runs again.
        this.paint.getTextBounds(
            text.toString(),
            0,
            text.length,
            rect
        )
        val spannableStringBuilder = SpannableStringBuilder(text)
        val lineHeightSpan: LineHeightSpan =
            object : LineHeightSpan {
                override fun chooseHeight(
                    sequence: CharSequence,
                    start: Int,
                    end: Int,
                    spanstartv: Int,
                    lineHeight: Int,
                    fm: Paint.FontMetricsInt
                ) {
                    // Example: ascent -30 and descent 8 give originHeight 38; with textSize 28 and
                    // rect top -22, bottom 6, the glyph height is 28, so targetHeight is 28.
                    val originHeight = fm.descent - fm.ascent
                    val targetHeight = Math.max(textSize.toInt(), rect.bottom - rect.top)
                    // In the same example the gap above the glyphs is |-30 - (-22)| = 8 and the
                    // gap below is 8 - 6 = 2, so disparityOffset is 2.
                    val ascentOffset = StrictMath.abs(fm.ascent - rect.top)
                    val descentOffset = fm.descent - rect.bottom
                    val disparityOffset = Math.min(ascentOffset, descentOffset)

                    // Half the excess is trimmed from each edge only when that half is smaller
                    // than the smaller gap, so neither edge cuts into the glyphs; in the example
                    // half is 5, not below 2, so the else branch runs.
                    if ((originHeight - targetHeight) / 2 < disparityOffset) {
                        fm.ascent += (originHeight - targetHeight) / 2
                        fm.descent -= (originHeight - targetHeight) / 2
                    } else {
                        // The edge with the smaller gap is pinned to the glyph bound and the other
                        // edge is set targetHeight away; in the example descent becomes 6 and
                        // ascent 6 - 28 = -22.
                        if (ascentOffset < descentOffset) {
                            fm.ascent = rect.top
                            fm.descent = fm.ascent + targetHeight
                        } else {
                            fm.descent = rect.bottom
                            fm.ascent = fm.descent - targetHeight
                        }
                    }
                }
            }
        // The span covers every line, so chooseHeight runs for each line against the same
        // single-run rect.
        spannableStringBuilder.setSpan(lineHeightSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }


}
