/*
 * Builds styled text for a TextView by finding substrings of content in order and attaching colour
 * or pixel-size spans to them, then assigns the result in build(). Each lookup starts where the
 * previous match ended, so calls must follow the order in which the substrings appear in content.
 */
package com.renvatec.sdk.widgets

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Dimension

/**
 * 方便SpannableString的使用，内部会自动叠加给SpannableStringBuilder设置的style
 */
class SpannableHelper private constructor(private val textView: TextView, val content: String) {
    /**
     * Search start for the next lookup; it only moves forward.
     */
    private var startIndex = 0
    private val spannableStringBuilder = SpannableStringBuilder(content)

    companion object {
        @JvmStatic
        fun init(textView: TextView, content: String): SpannableHelper {
            return SpannableHelper(textView, content)
        }
    }

    /**
     * One lookup serves both spans, so colour and size land on the same occurrence. -1 means leave
     * unset, so a colour whose int value is -1, such as opaque white, is skipped here.
     */
    @JvmOverloads
    fun setSpan(span: String, textColor: Int = -1, size: Int = -1): SpannableHelper {
        val range = getRange(span)
        if (textColor != -1) {
            setSpanColor(span, textColor, range)
        }
        if (size != -1) {
            setSpanSize(span, size, range)
        }
        return this
    }

    /**
     * Called on its own, the default range does a fresh lookup and uses up the next occurrence. A
     * range with a negative start is ignored.
     */
    fun setSpanColor(
        span: String,
        @ColorInt textColor: Int,
        range: Pair<Int, Int> = getRange(span)
    ): SpannableHelper {
        if (range.first >= 0)
            spannableStringBuilder.setSpan(ForegroundColorSpan(textColor), range.first, range.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setSpanSize(
        span: String,
        @Dimension size: Int,
        range: Pair<Int, Int> = getRange(span)
    ): SpannableHelper {
        if (range.first >= 0) {
            spannableStringBuilder.setSpan(AbsoluteSizeSpan(size, false), range.first, range.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    fun build() {
        textView.text = spannableStringBuilder
    }

    /**
     * For content "a-b-a" and span "a", the first call returns (0, 1) and the next returns (4, 5).
     * Blank or missing spans return (-1, -1) and leave startIndex unchanged.
     */
    private fun getRange(span: String): Pair<Int, Int> {
        if (span.isBlank()) return Pair(-1, -1)
        val tempStr = content.substring(startIndex)
        val foundIndex = tempStr.indexOf(span)
        if (foundIndex == -1) return Pair(-1, -1)
        val spanIndex = foundIndex + startIndex
        val endIndex = if (spanIndex >= 0) spanIndex + span.length else spanIndex
        startIndex = endIndex
        return Pair(spanIndex, endIndex)
    }
}

fun TextView.builderSpannable(content: String): SpannableHelper {
    return SpannableHelper.init(this, content)
}
