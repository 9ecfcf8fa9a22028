/*
 * Styles TextViews and their paints: fake bold through a filled-and-stroked paint, equal-size
 * compound drawables, tablet-aware size scaling, and above all building styled text from a JSON
 * description. baseHandleFromJson reads top-level style defaults and a "contents" array. It turns
 * each item into a spacer, an icon loaded through a callback, or styled text, all appended to one
 * SpannableStringBuilder. An AtomicInteger shared between the loop and the icon callbacks makes
 * setSpannable publish the text once, after the loop and every icon callback have run. getPadSize
 * scales each size for tablets before it becomes a span or spacing.
 */
package com.valletix.utilkit.extension

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valletix.image.transformation.FillSpace
import com.valletix.utilkit.app.AppUtil
import com.valletix.utilkit.image.getBitmap
import com.valletix.utilkit.span.CenteredImageSpan
import com.valletix.utilkit.span.CustomAbsoluteSizeSpan
import com.valletix.utilkit.utils.HtmlLabel2Text
import com.valletix.utilkit.utils.isNullOrEmpty

import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONObject

import kotlin.math.ceil
import kotlin.math.max

/**
 * 是否 加粗
 */
@BindingAdapter("textBoldStyle")
inline fun TextView.textBoldStyle(width: Float = 0.7f) {
    paint.boldStyle(width)
}

/**
 * Glyphs are drawn filled and stroked so text looks heavier without a bold typeface; the stroke
 * width sets how much heavier, 0.7 by default in textBoldStyle and 1 inside baseHandleFromJson.
 */
fun Paint.boldStyle(width: Float) {
    style = Paint.Style.FILL_AND_STROKE
    strokeWidth = width
}

fun TextView.removeDrawable() {
    // All four compound drawables are cleared at once, while compoundDrawablePadding keeps its
    // value.
    setCompoundDrawables(null, null, null, null)
}

/**
 *
 * @param size 要大小一致
 */
fun TextView.setDrawableAndSize(
    size: Int = 0,
    drawablePadding: Int = 0,
    startDrawable: Drawable? = null,
    topDrawable: Drawable? = null,
    endDrawable: Drawable? = null,
    bottomDrawable: Drawable? = null
) {
    // A size of 0 leaves each drawable's bounds as they are, so the caller must have set them,
    // because setCompoundDrawables draws with the existing bounds.
    if (size != 0) {
        startDrawable?.setBounds(0, 0, size, size)
        topDrawable?.setBounds(0, 0, size, size)
        endDrawable?.setBounds(0, 0, size, size)
        bottomDrawable?.setBounds(0, 0, size, size)
    }
    // Padding is only written when non-zero, so 0 keeps the view's current padding instead of
    // clearing it.
    if (drawablePadding != 0) {
        compoundDrawablePadding = drawablePadding
    }
    setCompoundDrawables(startDrawable, topDrawable, endDrawable, bottomDrawable)
}

/**
 * 当 pad 横屏时， 字体尺寸 除于 1.25, 即 缩小 20%
 */
fun TextView.computeTextSizeFromOrientation(textSize: Int): Int = if (AppUtil.isTablet &&
    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
) ceil(textSize / 1.25F).toInt() else textSize

/**
 * Any Exception from HtmlLabel2Text.applyStyles falls back to showing the raw string as plain
 * text.
 */
internal fun TextView.setHtmlText(textStr: String) {
    this.text =
        try {
            HtmlLabel2Text.applyStyles(textStr)
        } catch (e: Exception) {
            textStr
        }
}

/**
 * Multiplies by 1.2, or 1.4 for books, rounding up, when supportTablet and context.isTablet()
 * hold; books then also pass through computeTextSizeFromOrientation, which checks AppUtil.isTablet
 * and orientation only. So a book shrinks on a landscape tablet even with supportTablet false: 18
 * stays 18, then ceil(18 / 1.25 = 14.4) gives 15.
 */
private fun getPadSize(supportTablet: Boolean, view: TextView, isBook: Boolean, fontSize: Int) =
    (if (supportTablet && view.context.isTablet()) ceil(fontSize * (if (isBook) 1.4F else 1.2F)).toInt() else fontSize).run {
        if (isBook) view.computeTextSizeFromOrientation(this) else this
    }

private fun SpannableStringBuilder.setSpan(
    span: Any,
    curStr: String = ""
) {
    // Covers the last curStr.length characters, so it must run right after curStr was appended;
    // the default empty string gives a zero-length span at the end.
    setSpan(span, this.length - curStr.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun TextView.baseHandleFromJson(
    json: JSONObject?,
    desireFontSize: Int = 0,
    supportTablet: Boolean = true,
    isBook: Boolean = false,

    clickListener: ((action: JSONObject) -> Unit)? = null,
    callback: ((span: SpannableStringBuilder) -> Unit)? = null,//回调
    defaultAction: ((action: JSONObject) -> Unit)?,
) {
    // The top-level action is passed to defaultAction through throttleFirst before the contents
    // check, so it is handed over even when the text ends up cleared.
    json?.optJSONObject("action")
        ?.also { action -> throttleFirst { defaultAction?.invoke(action) } }
    json?.optJSONArray("contents").let {
        // Null json, json judged empty by isNullOrEmpty, or no "contents" array clears the text
        // and returns without calling setSpannable.
        if (json == null || json.isNullOrEmpty() || it == null) {
            setText("")
            return
        }

        // Bold and italic come only from per-item spans, so the view's own style is reset to
        // normal.
        setTypeface(null, Typeface.NORMAL)

        // The base size is 10 when none is asked for, replaced by the JSON's android_font_size, or
        // font_size when that key is absent.
        var fontSize = if (desireFontSize == 0) 10 else desireFontSize

        // setSpannable publishes only when this reaches exactly 2. The first icon adds nothing,
        // each further icon subtracts 1, and the call after the loop adds 1, so every icon
        // callback must come back: with 2 icons it goes -1, then 0 after the loop, then 1 and 2 as
        // the images return.
        val cas = AtomicInteger(0)
        // Becomes true after the first icon, so later icons decrement the counter and the loop end
        // skips its extra increment.
        var isLoading = false

        val center = json.optBoolean("center")
        if (json.has("android_font_size")) {
            fontSize = json.optInt("android_font_size")
        } else if (json.has("font_size")) {
            fontSize = json.optInt("font_size")
        }

        // Colors are normalized by rgbStringToHex and rgbaStringToHex, then serve as defaults for
        // items without their own color.
        var color: String = json.optString("color").rgbStringToHex().rgbaStringToHex()

        val bgColor = json.optString("bg_color").rgbStringToHex().rgbaStringToHex()

        val fontFace = json.optString("font_face")

        val b = json.optBoolean("b")
        val i = json.optBoolean("i")
        val u = json.optBoolean("u")
        val del = json.optBoolean("del")
        val sub = json.optBoolean("sub")
        val sup = json.optBoolean("sup")


        // Line spacing gets the same tablet scaling, then is added in pixels from dp; 0 keeps the
        // current spacing.
        val lineSpace = json.optInt("line_space")
        val lineSpaceFormat = getPadSize(supportTablet, this, isBook, lineSpace)
        if (lineSpaceFormat != 0) {
            setLineSpacing(context.dp2px(lineSpaceFormat.toFloat()), 1f)
        }

        val builder = SpannableStringBuilder()
        for (index in 0 until it.length()) {

            // An entry that is not a JSONObject throws ClassCastException and aborts the whole
            // build.
            val item = it[index] as JSONObject

            // An item's own android_font_size or font_size wins over the base size; either one is
            // scaled by getPadSize.
            val size = run {
                when {
                    item.has("android_font_size") -> item.optInt("android_font_size")
                    item.has("font_size") -> item.optInt("font_size")
                    else -> fontSize
                }
            }.let {
                getPadSize(supportTablet, this, isBook, it)
            }

            // A positive space wins over icon and text in the same item: one space character is
            // covered by an empty bitmap as wide as space in dp, at least 1 pixel, and 1 pixel
            // tall.
            val space = getPadSize(supportTablet, this, isBook, item.optInt("space"))
            if (space > 0) {
                builder.append(" ")
                val w = max(context.dp2px(space.toFloat()).toInt(), 1)
                val bitmap = Bitmap.createBitmap(w, 1, Bitmap.Config.ARGB_8888)
                builder.setSpan(CenteredImageSpan(context, bitmap), " ")
            } else {
                // An icon wins over text: a placeholder space is appended and its range kept,
                // because the builder grows further before the image arrives.
                val icon = item.optString("icon")
                if (icon.isNotEmpty()) {
                    builder.append(" ")

                    val spanStart = builder.length - 1
                    val spanEnd = builder.length
                    // With several icons the text waits for the last one.
                    if (isLoading) cas.decrementAndGet()

                    // The image is sized from the item's size in dp, with no disk cache;
                    // setSpannable runs whether or not a bitmap comes back, so the counter still
                    // advances.
                    context.getBitmap(
                        icon,
                        RequestOptions()
                            .transform(FillSpace(context.dp2px(size.toFloat()).toInt()))
                            .encodeQuality(100)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    ) { resource ->
                        resource?.run {
                            builder.setSpan(
                                CenteredImageSpan(
                                    context,
                                    this
                                ), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            setSpannable(this@baseHandleFromJson, callback, cas, builder)
                        } ?: setSpannable(this@baseHandleFromJson, callback, cas, builder)
                    }
                    isLoading = true
                    // The item's text is skipped, so an icon item never shows its text.
                    continue
                }
                val text = item.optString("text")
                if (text.isNotEmpty()) {
                    builder.append(text)

                    if (size > 0) {
                        // Right after the append the length check always holds, so center alone
                        // picks CustomAbsoluteSizeSpan; otherwise AbsoluteSizeSpan reads size as
                        // dp.
                        if (builder.length >= text.length && center) {
                            builder.setSpan(
                                CustomAbsoluteSizeSpan(
                                    text,
                                    text,
                                    size,
                                    this,
                                    2
                                ),
                                text
                            )
                        } else {
                            builder.setSpan(AbsoluteSizeSpan(size, true), text)
                        }
                        //标签内每一个子标签都有自己的文字大小，只有最大值才能作为文字大小
                        if (context.px2dp(textSize) < size) {
                            // The view's size is raised here but never reset, so a larger size
                            // from an earlier call on the same view stays.
                            textSize = size.toFloat()
                        }
                    }

                    val itemColor = item.optString("color", color).rgbStringToHex().rgbaStringToHex()
                    if (itemColor.isNotEmpty()) {
                        // An unparseable color adds no span instead of throwing.
                        runCatching { Color.parseColor(itemColor) }.getOrNull()
                            ?.let { builder.setSpan(ForegroundColorSpan(it), text) }
                    }

                    val itemBgColor = item.optString("bg_color", bgColor).rgbStringToHex().rgbaStringToHex()
                    if (itemBgColor.isNotEmpty()) {
                        runCatching { Color.parseColor(itemBgColor) }.getOrNull()
                            ?.let { builder.setSpan(BackgroundColorSpan(it), text) }
                    }

                    val itemFontFace = item.optString("font_face", fontFace)
                    if (itemFontFace.isNotEmpty()) {
                        builder.setSpan(TypefaceSpan(itemFontFace), text)
                    }


                    // Each item flag falls back to the matching top-level b, i, u, del, sub or sup
                    // value.
                    val itemB = item.optBoolean("b", b)
                    val itemI = item.optBoolean("i", i)

                    if (itemB && itemI) {
                        // Bold is faked by stroking at width 1; with italic an ITALIC StyleSpan
                        // carries the stroke, while bold alone uses a NORMAL StyleSpan only to
                        // hook updateDrawState.
                        builder.setSpan(object : StyleSpan(Typeface.ITALIC) {
                            override fun updateDrawState(ds: TextPaint?) {
                                super.updateDrawState(ds)
                                ds?.boldStyle(1f)
                            }
                        }, text)
                    } else if (itemB) {
                        builder.setSpan(object : StyleSpan(Typeface.NORMAL) {
                            override fun updateDrawState(ds: TextPaint?) {
                                super.updateDrawState(ds)
                                ds?.boldStyle(1f)
                            }
                        }, text)
                    } else if (itemI) {
                        builder.setSpan(StyleSpan(Typeface.ITALIC), text)
                    }


                    val underline = item.optBoolean("u", u)
                    if (underline) builder.setSpan(UnderlineSpan(), text)

                    if (item.optBoolean("del", del)) builder.setSpan(StrikethroughSpan(), text)

                    if (item.optBoolean("sub", sub)) builder.setSpan(SubscriptSpan(), text)

                    if (item.optBoolean("sup", sup)) builder.setSpan(SuperscriptSpan(), text)

                    item.optJSONObject("action")?.let { action ->
                        builder.setSpan(object : ClickableSpan() {
                            // The link color falls back to #333333 when itemColor is empty or
                            // unparseable, and underlining follows the item's u flag instead of
                            // the default link underline.
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)

                                if (TextUtils.isEmpty(itemColor)) {
                                    ds.color = Color.parseColor("#333333")
                                } else {
                                    ds.color = runCatching { Color.parseColor(itemColor) }
                                        .getOrElse { Color.parseColor("#333333") }
                                }
                                ds.isUnderlineText = underline
                            }

                            override fun onClick(widget: View) {
                                // A given clickListener takes the click and defaultAction is not
                                // called, because invoke returns Unit, which is never null.
                                clickListener?.invoke(action) ?: defaultAction?.invoke(action)
                            }

                        }, text)
                    }
                }
            }
        }
        // Without icons this increment lets the single call below reach 2 at once: 0, 1, then 2.
        if (!isLoading) cas.incrementAndGet()
        setSpannable(this@baseHandleFromJson, callback, cas, builder)
    }
}

private fun setSpannable(
    view: TextView,
    callback: ((span: SpannableStringBuilder) -> Unit)?,//回调
    isLoading: AtomicInteger,
    builder: SpannableStringBuilder
) {
    // Each arrival, the loop end or an icon callback, adds one; only the arrival that makes the
    // count exactly 2 publishes.
    isLoading.getAndIncrement()
    // the text is published only when the counter reaches 2
    if (isLoading.get() == 2) {
        // A given callback receives the builder instead of the view, whose text is then left
        // unchanged.
        if (callback == null) {
            view.setText(builder)
        } else {
            callback.invoke(builder)
        }
    }
}

/**
 * 是否 支持 pad,卡前 1.2 倍， 书籍 1.4
 */
@BindingAdapter(requireAll = false, value = ["htmlText", "isBook", "defaultAction"])
fun TextView.baseHtmlText(
    json: JSONObject?,
    isBook: Boolean = false,
    defaultAction: ((action: JSONObject) -> Unit)?
) {
    // With requireAll false, data binding passes false and null for missing attributes; without a
    // size in the JSON the base size stays 10, and item clicks go to defaultAction.
    baseHandleFromJson(json, isBook = isBook, defaultAction = defaultAction)
}
