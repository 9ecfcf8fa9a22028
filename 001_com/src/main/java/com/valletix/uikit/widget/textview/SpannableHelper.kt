/*
 * Collects character styles for substrings of one fixed string in a SpannableStringBuilder, then
 * puts the result on a TextView. A caller creates the helper through init or builderSpannable and
 * chains setSpan* calls. Each call finds a substring with getRange and attaches a span over that
 * range. The caller finishes with build, which assigns the builder as the TextView's text. Every
 * range is computed against content, and the builder starts as a copy of it, so offsets stay valid
 * as long as no characters are edited through getBuilder. A substring that is blank or absent
 * gives a negative start, and each setter then does nothing.
 */
package com.valletix.uikit.widget.textview

import android.content.Context
import android.graphics.Typeface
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
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import kotlin.jvm.JvmStatic

/**
 *
 *<p>
 * 多种样式的spannable
 *</p>
 */
class SpannableHelper private constructor(private val textView: TextView, private val content: String) {

    companion object {
        /**
         * JvmStatic lets Java callers write SpannableHelper.init(textView, content) without going
         * through Companion.
         */
        @JvmStatic
        fun init(textView: TextView, content: String): SpannableHelper {
            return SpannableHelper(textView, content)
        }
    }

    /**
     * Starts with the same characters as content and only receives spans afterwards, which keeps
     * the offsets from getRange aligned with it.
     */
    private val spannableStringBuilder = SpannableStringBuilder(content)


    /**
     * 统一设置样式，省去多个调用
     * @param textColor 字体颜色
     * @param size 字体大小
     * @param appearance 自定义字体样式，包括大小，颜色，风格，大小写，超链接
     * @param isStrikeThrough 中划线
     * @param reverse true从尾开始查找
     */
    fun setSpan(
        span: String, @ColorInt textColor: Int = -1, size: Int = -1,
        @StyleRes appearance: Int = -1, isStrikeThrough: Boolean = false, reverse: Boolean = false
    ): SpannableHelper {
        // The range is looked up once and shared by every style below, so all of them land on the
        // same occurrence, which is the last one when reverse is true.
        val range = getRange(span, reverse)
        // -1 is the "not set" marker for textColor, size and appearance; as a ColorInt -1 is
        // opaque white, which this method therefore skips, while setSpanColor applies it.
        if (textColor != -1) {
            setSpanColor(span, textColor, range)
        }
        if (size != -1) {
            setSpanSize(span, size, range)
        }
        if (appearance != -1) {
            setTextAppearanceSpan(span, appearance, range)
        }
        if (isStrikeThrough) {
            setSpanStrikeThrough(span, range)
        }
        return this
    }

    /**
     * 设置子字符串的颜色
     */
    fun setSpanColor(span: String, @ColorInt textColor: Int, range: Pair<Int, Int> = getRange(span, false)):
            SpannableHelper {
        // A negative start means the substring was blank or not found; the call then adds nothing
        // but still returns this so chains continue.
        if (range.first >= 0) {
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(textColor), range.first, range.second,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    /**
     * 设置文字样式appearance，包含大小。颜色，大小写，超链接
     */
    fun setSpanStyle(
        context: Context, span: String, @StyleRes appearance: Int, range: Pair<Int, Int> = getRange(span, false)
    ): SpannableHelper {
        if (range.first >= 0) {
            // Same span as setTextAppearanceSpan, except the context comes from the caller instead
            // of the TextView.
            spannableStringBuilder.setSpan(
                TextAppearanceSpan(context, appearance), range.first, range.second,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    /**
     * 设置子字符串的尺寸
     * @param span String
     * @param size Int
     * @return SpannableHelper
     */
    fun setSpanSize(span: String, size: Int, range: Pair<Int, Int> = getRange(span, false)): SpannableHelper {
        if (range.first >= 0) {
            // The true flag makes size a dp value, so 16 is scaled by screen density rather than
            // taken as 16 pixels.
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(size, true), range.first, range.second,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    fun setSpanBold(span: String, range: Pair<Int, Int> = getRange(span, false)): SpannableHelper {
        if (range.first >= 0) {
            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD), range.first, range.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    fun setSpanNormal(span: String, range: Pair<Int, Int> = getRange(span, false)): SpannableHelper {
        if (range.first >= 0) {
            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.NORMAL), range.first, range.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }


    /**
     * 设置文字的appearance
     * @param span String
     * @param appearance Int @StyleRes
     * @param range Pair<Int, Int>
     * @return SpannableHelper
     */
    fun setTextAppearanceSpan(
        span: String, @StyleRes appearance: Int, range: Pair<Int, Int> = getRange(span, false)
    ): SpannableHelper {
        if (range.first >= 0) {
            spannableStringBuilder.setSpan(
                TextAppearanceSpan(textView.context, appearance), range.first, range.second,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    fun setSpanStrikeThrough(span: String, range: Pair<Int, Int> = getRange(span, false)): SpannableHelper {
        if (range.first >= 0) {
            spannableStringBuilder.setSpan(
                StrikethroughSpan(), range.first, range.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    fun setClickableSpannable(
        span: String, textColor: Int,
        clickListener: () -> Unit
    ): SpannableHelper {
        val pair = getRange(span, false)
        val range = pair.first
        if (range >= 0) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickListener()
                }

                // The base implementation applies the link colour and turns underlining on, so
                // clearing the underline after super keeps the colour without the line.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }
            // The clickable span and the colour share pair, so the tappable characters and the
            // coloured characters are exactly the same.
            spannableStringBuilder.setSpan(clickableSpan, pair.first, pair.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpanColor(span, textColor, pair)
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan
            // and onClick never fires; this takes effect at once, before build.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        return this
    }

    fun build() {
        // Nothing styled appears until this runs; the view receives the builder object, the same
        // one getBuilder returns.
        textView.text = spannableStringBuilder
    }

    /**
     * Finds one occurrence only. For content "Pay 100 now, 100 later" and span "100", a forward
     * search gives (4, 7) and a reverse search gives (13, 16); an absent span gives (-1, -1).
     */
    private fun getRange(span: String, reverse: Boolean): Pair<Int, Int> {

        // Whitespace-only spans such as " " also stop here, so they are never styled even when
        // present in content.
        if (span.isBlank()) {
            return Pair(-1, -1)
        }
        val index = if (reverse) {
            content.lastIndexOf(span)
        } else {
            content.indexOf(span)
        }
        val range = index + span.length
        return if (index >= 0) {
            Pair(index, range)
        } else {
            Pair(index, index)
        }
    }

    fun getBuilder(): SpannableStringBuilder {
        return spannableStringBuilder
    }

    fun getContent(): String {
        return content
    }

}
