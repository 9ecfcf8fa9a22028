/*
 * Removes the font's extra vertical padding from a text view. Every constructor turns off
 * includeFontPadding, and setText swaps in a spannable copy that carries a LineHeightSpan. At
 * layout time that span rewrites each line's ascent and descent, so the line box shrinks toward
 * the text's measured ink bounds but never below the text size.
 */
package com.valletix.widget.textview

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ExcludeFontPaddingTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        includeFontPadding = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        includeFontPadding = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        includeFontPadding = false
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Any non-null text is replaced by the span-carrying copy before the base class stores it,
        // and null passes through as null.
        super.setText(getCustomText(text), type)
    }

    // Trims each line's font metrics down to the measured text bounds
    private fun getCustomText(text: CharSequence?): SpannableStringBuilder? {
        var spannableText: SpannableStringBuilder? = null
        if (text != null) {
            val bounds = Rect()
            // Bounds are taken once, over the whole string as one run and with the paint as it is
            // now, so every line the span covers shares the same target box.
            paint.getTextBounds(text.toString(), 0, text.length, bounds)
            spannableText = SpannableStringBuilder(text)
            spannableText.setSpan(object : LineHeightSpan {
                override fun chooseHeight(
                    text: CharSequence,
                    start: Int,
                    end: Int,
                    spanstartv: Int,
                    lineHeight: Int,
                    fm: Paint.FontMetricsInt
                ) {
                    val originHeight = fm.descent - fm.ascent
                    val realHeight = max(textSize.toInt(), bounds.bottom - bounds.top)
                    val topOffset = abs(fm.ascent - bounds.top)
                    val bottomOffset = fm.descent - bounds.bottom
                    val minOffset = min(topOffset, bottomOffset)
                    val realOffset = (originHeight - realHeight) / 2
                    // If trimming both sides equally fits within the smaller gap, both sides are
                    // trimmed evenly; otherwise the tighter edge is pinned to the ink. Example:
                    // ascent -28, descent 8, text size 30 and bounds -22..6 give offsets 6 and 2
                    // and realOffset 3, so descent becomes 6 and ascent becomes -24.
                    if (realOffset < minOffset) {
                        fm.ascent += realOffset
                        fm.descent -= realOffset
                    } else {
                        if (topOffset < bottomOffset) {
                            fm.ascent = bounds.top
                            fm.descent = fm.ascent + realHeight
                        } else {
                            fm.descent = bounds.bottom
                            fm.ascent = fm.descent - realHeight
                        }
                    }
                }
            }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableText
    }
}
