/*
 * Builds styled text for a TextView by layering Android spans onto one SpannableStringBuilder made
 * from a fixed string. Callers get an instance from init (or the TextView extension), chain
 * setters, and must finish with build. Each setter locates its target by searching the original
 * content, then attaches one span over that match. A target that is blank or not found leaves the
 * text unchanged. Every setter returns the same instance, so calls can be chained in any order.
 */
package com.valletix.widget.textview

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView
import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import kotlin.jvm.JvmStatic

class SpannableHelper private constructor(private val textView: TextView, val content: String) {
    /**
     * Spans never change the characters, so indices found in content stay valid for this builder
     * across all chained calls.
     */
    private val spannableStringBuilder = SpannableStringBuilder(content)

    val builder
        get() = spannableStringBuilder

    /**
     * 一次设置多个效果
     * @param span 要设置span的标识字符
     * @param textColor 文字颜色
     * @param size 文字大小 dp
     * @param appearance style文件，@style前缀   R.style.xxx
     * @param isStrikeThrough 是否需要中划线
     * @param reverse true:从文本尾部搜索，false:从文本头部搜索
     */
    @JvmOverloads
    fun setSpan(
        span: String,
        @ColorInt textColor: Int = -1,
        size: Int = -1,
        @StyleRes appearance: Int = -1,
        isStrikeThrough: Boolean = false,
        reverse: Boolean = false
    ): SpannableHelper {
        // The range is found once and shared, so every requested effect covers the same
        // occurrence; reverse only affects this search. A value of -1 means "skip this effect".
        val range = getRange(span, reverse)
        if (textColor != -1) setSpanColor(span, textColor, range)
        if (size != -1) setSpanSize(span, size, range)
        if (appearance != -1) setTextAppearanceSpan(span, appearance, range)
        if (isStrikeThrough) setSpanStrikeThrough(span, range)
        return this
    }

    /**
     * 设置span文字颜色
     */
    fun setSpanColor(span: String, @ColorInt textColor: Int, range: Pair<Int, Int> = getRange(span)): SpannableHelper {
        val firstIndex = range.first
        if (firstIndex >= 0) {
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(textColor),
                firstIndex,
                range.second,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    /**
     * 设置span文字style
     * @param appearance "@style/xxx"或 R.style.xxx
     */
    fun setSpanStyle(context: Context, span: String, @StyleRes appearance: Int, range: Pair<Int, Int> = getRange(span)): SpannableHelper {
        val firstIndex = range.first
        if (firstIndex >= 0)
            spannableStringBuilder.setSpan(
                TextAppearanceSpan(context, appearance),
                firstIndex,
                range.second,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        return this

    }

    /**
     * 设置span文字大小
     * @param size 文字大小 dp
     * @param range Pair(开始索引，结束索引)
     */
    fun setSpanSize(span: String, size: Int, range: Pair<Int, Int> = getRange(span)): SpannableHelper {
        val firstIndex = range.first
        if (firstIndex >= 0)
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(size, true),
                firstIndex,
                range.second,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        return this
    }

    //设置span加粗
    fun setSpanBold(span: String, range: Pair<Int, Int> = getRange(span)): SpannableHelper {
        val firstIndex = range.first
        if (firstIndex >= 0)
            spannableStringBuilder.setSpan(
                StyleSpan(android.graphics.Typeface.BOLD),
                firstIndex,
                range.second,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        return this
    }

    //取消span加粗
    fun setSpanNormal(span: String, range: Pair<Int, Int> = getRange(span)): SpannableHelper {
        val firstIndex = range.first
        if (firstIndex >= 0)
            spannableStringBuilder.setSpan(
                StyleSpan(android.graphics.Typeface.NORMAL),
                firstIndex,
                range.second,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        return this
    }

    /**
     * 使用TextView的context，以提前定义好的style设置span文字样式
     * @param appearance "@style/xxx"或 R.style.xxx
     * @param range Pair(开始索引，结束索引)
     */
    fun setTextAppearanceSpan(span: String, @StyleRes appearance: Int, range: Pair<Int, Int> = getRange(span)): SpannableHelper {
        val firstIndex = range.first
        if (firstIndex >= 0) {
            spannableStringBuilder.setSpan(
                TextAppearanceSpan(textView.context, appearance),
                firstIndex,
                range.second,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    /**
     * 设置中划线
     * @param range Pair(开始索引，结束索引)
     */
    fun setSpanStrikeThrough(span: String, range: Pair<Int, Int> = getRange(span)): SpannableHelper {
        val firstIndex = range.first
        if (firstIndex >= 0) {
            spannableStringBuilder.setSpan(
                StrikethroughSpan(),
                firstIndex,
                range.second,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    /**
     * 设置可点击span
     */
    fun setClickableSpannable(span: String, @ColorInt textColor: Int, clickListener: () -> Unit): SpannableHelper {
        // Always targets the first occurrence; this method has no reverse option.
        val range = getRange(span)
        if (range.first >= 0) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickListener()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The superclass applies the default link drawing; only the underline is then
                    // turned off.
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }
            spannableStringBuilder.setSpan(clickableSpan, range.first, range.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The same range is reused, so the colour lands exactly on the clickable text.
            setSpanColor(span, textColor, range)
            // Without LinkMovementMethod, the TextView does not send touches to the ClickableSpan,
            // so onClick never runs.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        return this
    }

    fun build() {
        // Nothing reaches the TextView until this runs, so it must come after all setters.
        textView.text = spannableStringBuilder
    }

    /**
     * 获取Span的索引
     * @param reverse true:从文本尾部搜索，false:从文本头部搜索
     * @return Pair(firstIndex,lastIndex)
     */
    private fun getRange(span: String, reverse: Boolean = false): Pair<Int, Int> {
        // An empty or whitespace-only target gives (-1, -1), which every setter treats as "no
        // match".
        if (span.isBlank()) return Pair(-1, -1)
        val start =
            if (reverse) content.lastIndexOf(span)
            else content.indexOf(span)

        // The end is exclusive. For content "Total 100 of 100" and span "100", a forward search
        // gives (6, 9) and reverse gives (13, 16); if nothing matches, both values stay -1.
        val end =
            if (start >= 0) start + span.length
            else start
        return Pair(start, end)
    }

    companion object {
        /**
         * Lets Java callers write SpannableHelper.init(...) without going through Companion.
         */
        @JvmStatic
        fun init(textView: TextView, content: String) = SpannableHelper(
            textView = textView,
            content = content
        )
    }


}
