/*
 * Extension helpers that parse, hash, trim and strip strings, and build display text;
 * getHandledShowText removes 【…】 segments via replaceSquareBrackets before styling, and
 * getLastPath relies on toHttpUrlOrNull yielding null for unparsable input.
 */
package com.renvatec.sdk.nb_tools

import com.valletix.utilkit.utils.HtmlLabel2Text
import com.valletix.evaluatekit.EvaluationUtil
import java.util.Locale
import java.util.zip.CRC32
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

//补零-补十位数
fun Int.addZeroPrefix() = String.format(Locale.getDefault(), "%02d", this)

/**
 * Non-numeric or out-of-range input such as "12a" or "99999999999" gives 0, as does null.
 */
fun String?.safeToInt(): Int {
    //将字符串转换为int
    return try {
        this?.toIntOrNull() ?: 0
    } catch (e: Exception) {
        0
    }
}

/**
 * The tag is up to seven leading CRC32 digits, a dash, then the second half of md5(); a CRC of
 * 3632233996 becomes "3632233".
 */
fun String.getUniqueTag(): String {
    return if (isBlank()) {
        val all = ""
        all
    } else {
        val md5 = md5()
        val subMt = md5.substring((md5.length / 2), md5.length)
        var hash = crc32().toString()
        if (hash.length > 7) {
            hash = hash.substring(0, 7)
        }
        "$hash-$subMt"
    }
}

private fun String.crc32(): Long {
    val byte = toByteArray()
    val crc = CRC32().also {
        it.reset()
        it.update(byte, 0, byte.size)
    }
    return crc.value
}

fun String?.getLastPath(): String? {
    return this?.toHttpUrlOrNull()?.pathSegments?.lastOrNull()
}

//字符串转成OkHttp的Url
fun String.toHttpUrlOrNull(): HttpUrl? {
    return try {
        this.toHttpUrl()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Only null or zero length falls back to defaultValue; " " is returned unchanged.
 */
fun String?.ifEmpty(defaultValue: () -> String): String = when {
    this == null -> defaultValue()
    length == 0 -> defaultValue()
    else -> this
}

// 去除空行
fun String?.removeLineSeparator(): String {
    return this?.trim()
        ?.removePrefix("\n")
        ?.removeSuffix("\n")
        ?: ""
}

//去除前后空格，以及中间的Html标签
fun String?.removeSpecialSymbol(): String? {
    return this?.run {
        // Drops every <...> span after trimming, so " <b>hi</b> " becomes "hi".
        trim().replace("<[^>]+>".toRegex(), "")
    }
}

fun String.replaceSquareBrackets(): String {
    var sourceText = this
    // The non-greedy match removes each bracketed segment separately: "【A】x【B】" becomes "x".
    if (EvaluationUtil.isHaveKnowEvalType(sourceText)) {
        sourceText = sourceText.replace("【.*?】".toRegex(), "")
    }
    return sourceText
}

fun String.getHandledShowText(): CharSequence {
    return HtmlLabel2Text.applyStyles(replaceSquareBrackets())
}
