/*
 * Applies HTML-styled text to a TextView, keeping the raw string if styling throws, and picks a
 * bundled font from the content-type constants.
 */
package com.renvatec.sdk.nb_tools

import com.valletix.utilkit.utils.HtmlLabel2Text
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.renvatec.sdk.sdk_rj.R

// 文本内容的类型
const val TYPE_RAW = 0
const val TYPE_ENGLISH = 1

fun TextView.setHtmlText(textStr: String) {
    val content = try {
        HtmlLabel2Text.applyStyles(textStr)
    } catch (e: Exception) {
        textStr
    }
    text = content
}

/**
 * TYPE_RAW maps to the pinyin font; null or any other value resets typeface to null.
 */
fun TextView.addTypefaceWithEvaluationType(textType: Int?) {
    when (textType) {
        TYPE_ENGLISH -> {
            typeface = ResourcesCompat.getFont(context, R.font.abeezee_regular)
        }
        TYPE_RAW -> {
            typeface = ResourcesCompat.getFont(context, R.font.pinyin)

        }
        else -> {
            typeface = null
        }
    }
}
