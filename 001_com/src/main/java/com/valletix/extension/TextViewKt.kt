/*
 * Renders a JSON description of styled text into a TextView. handleFromJson reads paragraph-level
 * defaults such as size, colors and style flags, then walks the "contents" array. Each entry
 * becomes a blank gap, an icon loaded asynchronously, or a styled and optionally clickable text
 * run, all appended to one SpannableStringBuilder. An AtomicInteger shared with setSpannable holds
 * the text back until every icon has loaded. getPadSize and computeTextSizeFromOrientation scale
 * sizes for tablets and landscape books; the remaining extensions handle bold painting, compound
 * drawables, HTML text and text measurement.
 */
package com.valletix.extension

import com.valletix.utilkit.extension.throttleFirst
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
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
import com.valletix.app.AppUtil
import com.valletix.image.getBitmapByLoad
import com.valletix.image.transformation.FillSpace
import com.valletix.service.ICommandService
import com.valletix.utilkit.span.CenteredImageSpan
import com.valletix.utilkit.span.CustomAbsoluteSizeSpan
import com.valletix.utils.HtmlLabel2Text
import com.valletix.utilkit.utils.isNullOrEmpty
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited

import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONObject

import kotlin.math.ceil

fun TextView.handleFromJson(
    json: JSONObject?,
    desireFontSize: Int = 0,
    supportTablet: Boolean = true,
    isBook: Boolean = false,
    clickListener: ((JSONObject) -> Unit)? = null,
    callback: ((SpannableStringBuilder) -> Unit)? = null
) {
    // A top-level "action" makes the whole view clickable through throttleFirst. It is attached
    // before the contents check, so it stays even when the text is cleared below.
    json?.optJSONObject(

        "action"
    )?.apply {
        this@handleFromJson.throttleFirst {
            val service = if (!theRouterInited()) {
                LOG.d("getProvider -> TheRouter未初始化 " + ICommandService::class)
                null
            } else {
                TheRouter.get(ICommandService::class.java)
            }
            service?.executeCommand(it.context, this)
        }
    }
    val contents = json?.optJSONArray("contents")
    if (json.isNullOrEmpty() || contents == null) {
        setText("")
        return
    }

    setTypeface(null, Typeface.NORMAL)
    // Zero means no size was requested, and the fallback is 10.
    val defaultFontSize = if (desireFontSize == 0) 10 else desireFontSize
    // Shared icon counter; see setSpannable.
    val tag = AtomicInteger(0)
    val p_align_center = json.optBoolean("center")
    var p_size = defaultFontSize
    if (json.has("android_font_size")) {
        p_size = json.optInt("android_font_size")
    } else if (json.has("font_size")) {
        p_size = json.optInt("font_size")
    }
    val p_colorHEX = json.optString("color").rgbStringToHex().rgbaStringToHex()
    val p_bgHEX = json.optString("bg_color").rgbStringToHex().rgbaStringToHex()

    val p_fontFamily = json.optString("font_face")
    val p_is_bold = json.optBoolean("b")
    val p_is_italic = json.optBoolean("i")
    val p_is_underline = json.optBoolean("u")// 下划线！
    val p_is_strikethrough = json.optBoolean("del")
    val p_is_subscript = json.optBoolean("sub")
    val p_is_superscript = json.optBoolean("sup")
    // Line spacing goes through the same tablet and book scaling as font sizes; a missing
    // "line_space" gives 0, which leaves the view's spacing unchanged.
    val lineSpace = getPadSize(supportTablet, this, isBook, json.optInt("line_space"))
    if (lineSpace != 0) {
        setLineSpacing(context.dp2px(lineSpace), 1.0f)
    }
    val ssb = SpannableStringBuilder()
    var hasIcon = false
    for (i in 0 until contents.length()) {
        // Each entry must be a JSONObject; any other element makes this cast throw.
        val data = contents[i] as JSONObject
        // Size precedence is the segment's "android_font_size", then its "font_size", then the
        // paragraph size, and the result is then scaled by getPadSize.
        val size = getPadSize(supportTablet, this, isBook, if (data.has("android_font_size")) {
            data.optInt("android_font_size")
        } else if (data.has("font_size")) {
            data.optInt("font_size")
        } else {
            p_size
        })
        val space = getPadSize(supportTablet, this, isBook, data.optInt("space"))
        // A "space" segment appends a placeholder character drawn as a blank bitmap dp2px(space)
        // pixels wide, at least 1, and 1 pixel high. Other keys on that segment are ignored.
        if (space > 0) {
            ssb.append(" ")
            setSpan(
                ssb, CenteredImageSpan(
                    context, Bitmap.createBitmap(
                        context.dp2px(space).toInt().coerceAtLeast(1), 1, Bitmap.Config.ARGB_8888
                    )
                ), " "
            )
            continue
        }
        val icon = data.optString("icon")
        if (icon.isNotEmpty()) {
            ssb.append(" ")
            val options =
                RequestOptions().transform(FillSpace(context.dp2px(size).toInt())).encodeQuality(100)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            // 图片异步加载，占位字符的位置需提前记录
            val start = ssb.length - 1
            // These positions stay valid after the asynchronous load because later segments only
            // append after them.
            val end = ssb.length
            // 多张图标时，等最后一张加载完再设置文本
            if (hasIcon) tag.decrementAndGet()
            context.getBitmapByLoad(icon, { requestOptions = options }, {
                // A null bitmap leaves the placeholder space but still counts toward the counter.
                it?.apply {
                    ssb.setSpan(
                        CenteredImageSpan(context, this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                setSpannable(this@handleFromJson, callback, tag, ssb)
            })
            hasIcon = true
            continue
        }
        val text = data.optString("text")
        if (text.isEmpty()) {
            continue
        }
        ssb.append(text)
        if (size > 0) {
            // Non-centered paragraphs use a dip-based AbsoluteSizeSpan; centered ones use
            // CustomAbsoluteSizeSpan.
            if (ssb.length < text.length || !p_align_center) {
                setSpan(ssb, AbsoluteSizeSpan(size, true), text)
            } else {
                setSpan(ssb, CustomAbsoluteSizeSpan(text, text, size, this, 2), text)
            }
            // textSize is in px and setTextSize(Float) takes sp, so the px2dp conversion lets the
            // view's base size grow to the largest segment size.
            if (context.px2dp(textSize) < size.toFloat()) {
                setTextSize(size.toFloat())
            }
        }

        // A segment color falls back to the paragraph color; a string that Color.parseColor
        // rejects adds no span instead of throwing.
        val colorHEX = data.optString("color", p_colorHEX).rgbStringToHex().rgbaStringToHex()
        if (colorHEX.isNotEmpty()) {
            runCatching { Color.parseColor(colorHEX) }.getOrNull()
                ?.let { setSpan(ssb, ForegroundColorSpan(it), text) }
        }
        val bgHEX = data.optString("bg_color", p_bgHEX).rgbStringToHex().rgbaStringToHex()
        if (bgHEX.isNotEmpty()) {
            runCatching { Color.parseColor(bgHEX) }.getOrNull()
                ?.let { setSpan(ssb, BackgroundColorSpan(it), text) }
        }
        // 字体样式,需要本地有字体才可以,否则使用系统默认的
        val fontFamily = data.optString("font_face", p_fontFamily)
        if (fontFamily.isNotEmpty()) {
            setSpan(ssb, TypefaceSpan(fontFamily), text)
        }

        val is_bold = data.optBoolean("b", p_is_bold)
        val is_italic = data.optBoolean("i", p_is_italic)

        // Bold is drawn by switching the paint to fill-and-stroke with a 1.0 stroke, layered on an
        // italic or normal StyleSpan.
        if (is_bold && is_italic) {
            //加粗倾斜
            setSpan(
                ssb, object : StyleSpan(Typeface.ITALIC) {
                    override fun updateDrawState(ds: TextPaint?) {
                        super.updateDrawState(ds)
                        ds?.boldStyle(1.0f)
                    }
                }, text
            )

        } else if (is_bold) {
            //加粗
            setSpan(
                ssb, object : StyleSpan(Typeface.NORMAL) {
                    override fun updateDrawState(ds: TextPaint?) {
                        super.updateDrawState(ds)
                        ds?.boldStyle(1.0f)
                    }
                }, text
            )
        } else if (is_italic) {
            //倾斜
            setSpan(ssb, StyleSpan(Typeface.ITALIC), text)
        }

        val is_underline = data.optBoolean("u", p_is_underline)
        if (is_underline) {
            setSpan(ssb, UnderlineSpan(), text)
        }

        val is_strikethrough = data.optBoolean("del", p_is_strikethrough)
        if (is_strikethrough) {
            setSpan(ssb, StrikethroughSpan(), text)
        }

        val is_subscript = data.optBoolean("sub", p_is_subscript)
        if (is_subscript) {
            setSpan(ssb, SubscriptSpan(), text)
        }

        val is_superscript = data.optBoolean("sup", p_is_superscript)
        if (is_superscript) {
            setSpan(ssb, SuperscriptSpan(), text)
        }

        // Segments without their own "action" end here; the rest get a ClickableSpan over the same
        // run.
        val lit = data.optJSONObject("action") ?: continue
        setSpan(ssb, object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // An empty or unparsable color falls back to #333333. Underline is taken from the
                // segment flag, so a ClickableSpan's default underline shows only when "u" is set.
                if (colorHEX.isEmpty()) {
                    ds.color = Color.parseColor("#333333")
                } else {
                    ds.color = runCatching { Color.parseColor(colorHEX) }
                        .getOrElse { Color.parseColor("#333333") }
                }
                ds.isUnderlineText = is_underline
            }

            override fun onClick(widget: View) {
                // A supplied clickListener receives the action instead of the command service.
                if (clickListener != null) {
                    clickListener.let { it(lit) }
                } else {
                    val service = if (!theRouterInited()) {
                        LOG.d("getProvider -> TheRouter未初始化 " + ICommandService::class)
                        null
                    } else {
                        TheRouter.get(ICommandService::class.java)
                    }
                    service?.executeCommand(widget.context, lit)
                }
            }
        }, text)
    }
    // With no icons, this increment is what lets the final setSpannable call reach 2.
    if (!hasIcon) {
        tag.incrementAndGet()
    }
    setSpannable(this, callback, tag, ssb)
}

/**
 * With supportTablet on a tablet, size is multiplied by 1.4 for books or 1.2 otherwise and rounded
 * up, so 15 becomes 21 or 18. Book sizes then pass through computeTextSizeFromOrientation.
 */
private fun getPadSize(supportTablet: Boolean, view: TextView, isBook: Boolean, size: Int): Int {
    var padSize = size
    if (supportTablet && view.context.isTablet()) {
        padSize = ceil(
            (size * if (isBook) 1.4f else 1.2f)
        ).toInt()
    }
    if (isBook) {
        return view.computeTextSizeFromOrientation(padSize)
    }
    return padSize
}

/**
 * Spans the last s.length characters, so it must be called right after s is appended. With the
 * default "" the span is empty and sits at the end.
 */
private fun setSpan(ssb: SpannableStringBuilder, span: Any, s: String = "") {
    ssb.setSpan(
        span, ssb.length - s.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

/**
 * Text is applied only when the counter reaches exactly 2. With no icons, the extra increment
 * before the final call supplies the second count. With icons, each icon after the first takes one
 * off the counter before it loads, so the final call and the icon loads reach 2 only once the last
 * bitmap has arrived, and text appears once, with every icon.
 */
private fun setSpannable(
    textView: TextView, callback: ((SpannableStringBuilder) -> Unit)?, tag: AtomicInteger,
    ssb: SpannableStringBuilder
) {
    tag.getAndIncrement()//数量统计，用于区分文本设置时机！
    if (tag.get() == 2) {
        // Given a callback, the builder is handed over and the view's text is not set here.
        if (callback == null) {
            textView.text = ssb
        } else {
            callback(ssb)
        }
    }
}

/**
 * With requireAll = false, either attribute may be set alone; the default font size is used.
 */
@BindingAdapter(value = ["htmlText", "isBook"], requireAll = false)
fun TextView.htmlText(json: JSONObject?, isBook: Boolean = false) {
    handleFromJson(json, isBook = isBook)
}

@BindingAdapter("textBoldStyle")
fun TextView.textBoldStyle(width: Float = 0.7f) {
    this.paint.boldStyle(width)
}

/*
    通过描边加填充模拟加粗，width 为笔画宽度
*/
private fun Paint.boldStyle(width: Float) {
    this.style = Paint.Style.FILL_AND_STROKE//FILL_AND_STROKE：描边+填充，FILL：填充
    this.strokeWidth = width
}

fun TextView.removeDrawable() {
    setCompoundDrawables(null, null, null, null)
}

fun TextView.setDrawableAndSize(
    width: Int = 0,
    height: Int = width,
    drawablePadding: Int = 0,
    startDrawable: Drawable? = null,
    topDrawable: Drawable? = null,
    endDrawable: Drawable? = null,
    bottomDrawable: Drawable? = null
) {
    // Bounds are set only when both sizes are nonzero; otherwise the drawables keep their current
    // bounds, which setCompoundDrawables relies on.
    if (width != 0 && height != 0) {
        startDrawable?.setBounds(
            0, 0, width, height
        )
        topDrawable?.setBounds(
            0, 0, width, height
        )
        endDrawable?.setBounds(
            0, 0, width, height
        )
        bottomDrawable?.setBounds(
            0, 0, width, height
        )
    }
    // Zero leaves the existing padding untouched.
    if (drawablePadding != 0) {
        compoundDrawablePadding = drawablePadding
    }
    setCompoundDrawables(startDrawable, topDrawable, endDrawable, bottomDrawable)
}

fun TextView.computeTextSizeFromOrientation(textSize: Int): Int {
    // Only landscape tablets shrink, dividing by 1.25 and rounding up, so 21 becomes 17.
    if (AppUtil.isTablet() && resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
        return ceil(textSize / 1.25f).toInt()
    }
    return textSize
}

fun TextView.setHtmlText(textStr: String) {
    // If HtmlLabel2Text throws, the raw string is shown unstyled.
    this.text = try {
        HtmlLabel2Text.applyStyles(textStr)
    } catch (e: Exception) {
        textStr
    }
}

/** Width in px of [text] drawn with this view's paint. */
fun TextView.measureTextWidth(text: String?): Float = paint.measureText(text ?: "")
