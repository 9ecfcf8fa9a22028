/*
 * Helpers for URLs and colours, written as String extensions. They percent-encode non-ASCII text,
 * put a host from AppUtil in front of paths, and append query pairs only to links whose host
 * contains "apphost.example" or has no host. They also look up query values, turn rgb/rgba text
 * into hex and judge darkness by luminance. The functions share no state and can be called in any
 * order.
 */
package com.valletix.extension

import android.net.Uri
import com.valletix.app.AppUtil
import com.valletix.logkit.LOG
import java.nio.charset.Charset
import java.util.Locale
import java.util.regex.Pattern

fun String.isNumber(): Boolean {
    if (isEmpty()) {
        return false
    }
    // The pattern must match the whole string, and "*" also matches empty text, which is why the
    // empty check comes first.
    val pattern: Pattern = Pattern.compile("[0-9]*")
    val m = pattern.matcher(this)
    return m.matches()
}

// 链接编码
fun String.encode(): String {
    if (isEmpty())
        return this
    val sb = StringBuilder()
    val len = length
    for (i in 0 until len) {
        val c = get(i)
        // This low surrogate was already encoded together with its high surrogate at i - 1.
        if (Character.isLowSurrogate(c) && i > 0 && Character.isHighSurrogate(get(i - 1)))
            continue
        // Only spaces and characters with codes 1–126 are handled here, and those characters pass
        // through unchanged, so characters such as & or ? are not escaped.
        if (c == ' ') {
            sb.append("%20")
        } else if (c.code >= 1 && c.code < 127) {
            sb.append(c)
        } else {
            var b = byteArrayOf()
            try {
                // A surrogate pair is encoded as one UTF-8 sequence; for example, 'é' gives the
                // bytes C3 A9, which are written as "%C3%A9".
                b = (if (Character.isHighSurrogate(c) && i + 1 < len && Character.isLowSurrogate(get(i + 1))) substring(i, i + 2) else c.toString()).toByteArray(Charset.forName("UTF-8"))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            for (k in b) {
                var k1 = k.toInt()
                // Kotlin bytes are signed, so -61 becomes 195, which is written as C3.
                if (k1 < 0)
                    k1 += 256
                sb.append("%").append(k1.toString(16).uppercase(Locale.getDefault()))
            }
        }
    }
    return sb.toString()
}

fun String.appendHost(): String {
    // A slash is inserted only when the path lacks a leading one; the three helpers below follow
    // the same rule.
    return if (startsWith("/"))
        AppUtil.getBaseHttpsHost() + this
    else
        AppUtil.getBaseHttpsHost() + "/" + this
}

fun String.appendMHost(): String {
    return if (startsWith("/"))
        AppUtil.getBaseHttpsHostAddM() + this
    else
        AppUtil.getBaseHttpsHostAddM() + "/" + this
}

fun String.appendAppsHost(): String {
    return if (startsWith("/"))
        AppUtil.getAppsHost() + this
    else
        AppUtil.getAppsHost() + "/" + this
}

fun String.appendRaceHost(): String {
    return if (startsWith("/"))
        AppUtil.getRaceHost() + this
    else
        AppUtil.getRaceHost() + "/" + this
}

fun String?.retCodeIsSuccess(): Boolean {
    // Null is treated as empty and fails; any code starting with "succ" in any case, such as
    // "SUCCESS", passes.
    return (this ?: "").lowercase(Locale.getDefault()).startsWith("succ")
}

/**
 * url拼接参数，逻辑起始基础方法
 * 只有站内链接（或无法解析出host的链接）才会拼接参数
 * @param pairs [Pair<String,Any?>] 需要传递的键值对
 * */
fun String.addUrlQuery(vararg pairs: Pair<String, Any?>): String {
    try {
        val host = Uri.parse(this).host
        // Links with any other host are returned unchanged; if parsing fails, the error is logged
        // and the pairs are still appended.
        if (host != null && !host.contains("apphost.example")) {
            return this
        }
    } catch (e: Exception) {
        LOG.e("addUrlQuery","url拼接参数基础方法报错",e)
    }
    var add = ""
    pairs.forEachIndexed { index, pair ->
        val key = pair.first
        val value = pair.second
        // Values are added through string templates without encoding, so a null value is written
        // as "null".
        val lineA = if (index == pairs.size - 1) "" else "&"
        add += "$key=$value$lineA"
    }
    // For example, "/a?x=1" with "y" to 2 gives "/a?x=1&y=2".
    return if (contains("?")) {
        "$this&$add"
    } else {
        "$this?$add"
    }
}

fun String.getQueryParamFromUrlByKey(paramKey: String): String {
    //分割url参数
    val urlParams = split("?")

    // Every part is scanned, including the text before "?", and the first matching key wins; the
    // value stops at the next "=", and "" is returned when the key is absent.
    urlParams.forEach { urlPart ->
        val paramsKeyVals = urlPart.split("&")
        paramsKeyVals.forEach {
            val paramKeyVal = it.split("=")
            if (paramKeyVal.size > 1 && paramKeyVal[0] == paramKey) {
                return paramKeyVal[1]
            }
        }
    }

    return ""
}
fun String.rgbaStringToHex(): String {
    // The pattern allows no spaces, so "rgba(1, 2, 3, 0.5)" is returned unchanged.
    val regex = Regex("""rgba\((\d+),(\d+),(\d+),([\d.]+)\)""")
    val matchResult = regex.find(this)

    return if (matchResult != null) {
        val r = matchResult.groupValues[1].toInt()
        val g = matchResult.groupValues[2].toInt()
        val b = matchResult.groupValues[3].toInt()
        // Alpha from 0–1 is scaled and truncated, e.g. 0.5 gives 127, put first as #AARRGGBB.
        val a = (matchResult.groupValues[4].toFloat() * 255).toInt()

        String.format("#%02X%02X%02X%02X", a, r, g, b)
    } else {
        this // Return original string if it doesn't match rgba format
    }
}

fun String.rgbStringToHex(): String {
    val regex = Regex("""rgb\((\d+),(\d+),(\d+)\)""")
    val matchResult = regex.find(this)

    return if (matchResult != null) {
        val r = matchResult.groupValues[1].toInt()
        val g = matchResult.groupValues[2].toInt()
        val b = matchResult.groupValues[3].toInt()

        // For example, rgb(255,0,16) gives "#FF0010".
        String.format("#%02X%02X%02X", r, g, b)
    } else {
        this // Return original string if it doesn't match rgb format
    }
}

fun String.isDarkColor(): Boolean {
    return try {
        // Expects "#RRGGBB" or "#AARRGGBB"; the alpha digits are ignored, and malformed input counts
        // as not dark.
        val r = substring(length - 6, length - 4).toInt(16)
        val g = substring(length - 4, length - 2).toInt(16)
        val b = substring(length - 2).toInt(16)

        // The weighted sum is compared with 128 on a 0–255 scale; for example, #FF0000 gives about
        // 54.2, so it counts as dark.
        val luminance = (0.2126 * r + 0.7152 * g + 0.0722 * b)
        luminance < 128
    } catch (_: Exception) {
        false
    }
}

inline fun String?.ifEmpty(defaultValue: () -> String): String {
    // Null and empty text both get the default, which is computed only when it is needed.
    return if (isNullOrEmpty()) defaultValue() else this
}
