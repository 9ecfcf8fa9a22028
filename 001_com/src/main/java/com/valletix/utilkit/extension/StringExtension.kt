/*
 * Extension helpers on String that percent-encode text, append query parameters to URLs and read
 * them back, test numeric and success codes, turn CSS-style rgb and rgba strings into hex colors,
 * and judge whether a hex color is dark. Each function stands alone and no state is shared.
 */
package com.valletix.utilkit.extension

import android.net.Uri
import com.valletix.logkit.LOG
import java.util.Locale
import java.util.regex.Pattern

fun String.isNumber(): Boolean {
    if (this.isEmpty()) {
        return false
    }
    // The whole string must be digits, so "-1" or "1.5" give false.
    val pattern = Pattern.compile("[0-9]*") // 正则表达式
    val isNum = pattern.matcher(this) // matcher是全匹配
    return isNum.matches()
}

/**
 * url转义编码
 *
 * **/
fun String.encode(): String {
    if (isEmpty()) {
        return this
    }
    val sb = StringBuilder()
    for ((i, c) in withIndex()) {
        // The low half of a surrogate pair was encoded together with its high half.
        if (Character.isLowSurrogate(c) && i > 0 && Character.isHighSurrogate(this[i - 1])) continue
        //如果是空格，转换为 %20 不能加 +号
        if (c == ' ') {
            sb.append("%20")
            continue
        }
        // ASCII characters, including reserved ones such as '&' and '=', are appended unencoded.
        if (c in '\u0001'..'\u007e') {
            sb.append(c)
            continue
        }
        var bt = ByteArray(0)
        try {
            // A surrogate pair is encoded as one code point, giving four UTF-8 bytes rather than
            // two invalid halves.
            bt = (if (Character.isHighSurrogate(c) && i + 1 < length && Character.isLowSurrogate(this[i + 1])) substring(i, i + 2) else c.toString()).toByteArray(charset("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        for (x in bt) {
            var b = x.toInt()
            //负值转成正值
            if (b < 0) {
                // Bytes are signed, so -28 becomes 228, hex "E4". For example, '中' becomes
                // "%E4%B8%AD".
                b += 256
            }
            //%号 + 16进制的字节值 前面的%是用字符插入
            sb.append('%')
            sb.append(Integer.toHexString(b).toUpperCase(Locale.getDefault()))
        }
    }
    return sb.toString()
}

fun String?.retCodeIsSuccess(): Boolean {
    // Null gives false. The prefix test ignores case, so "SUCCESS" and "succeed" both pass.
    return this?.toLowerCase(Locale.getDefault())?.startsWith("succ") ?: false
}

/**
 *  向Url拼接query参数
 * */
fun String.addUrlQuery(vararg pairs: Pair<String, Any?>): String {
    try {
        val uri = Uri.parse(this)
        val host = uri.host
        // Only hosts containing "jalrorix.com", or URLs without a host, get the parameters; a parse
        // failure also falls through to appending.
        if (host != null && !host.contains("jalrorix.com")) {
            return this
        }
    } catch (e: Exception) {
        LOG.e("addUrlQuery", "url拼接参数基础方法报错", e)
    }

    // Keys and values are inserted without encoding. With no pairs, only the separator is
    // appended.
    var query = ""
    val size = pairs.size
    pairs.forEachIndexed { index, pair ->
        query += "${pair.first}=${pair.second}${if (index == size - 1) "" else "&"}"
    }
    return if (this.contains("?")) {
        "$this&$query"
    } else {
        "$this?$query"
    }
}

/**
 * 获取url中某个key对应的值，没有返回空字符串
 * */
fun String.getQueryParamFromUrlByKey(paramKey: String): String {
    // Every "?" and "&" segment is searched, including the part before the first "?", and the
    // first match wins. Only the text up to the next "=" is returned, so "k=a=b" gives "a".
    val hostAndQuery = this.split("?")
    for (host in hostAndQuery) {
        val kAndV = host.split("&")
        for (keyValue in kAndV) {
            val arr = keyValue.split("=")
            if (arr.size > 1 && arr[0] == paramKey) return arr[1]
        }
    }
    return ""
}

/**
 * rgba颜色字符串转为十六进制颜色，不匹配时返回原字符串
 * */
fun String.rgbaStringToHex(): String {
    // No spaces are allowed, so "rgba(1, 2, 3, 1)" is returned unchanged.
    val pattern = "rgba\\((\\d+),(\\d+),(\\d+),([\\d.]+)\\)".toRegex()
    val matchResult = pattern.find(this)
    if (matchResult != null) {
        val (r, g, b, a) = matchResult.destructured
        val red = r.toInt()
        val green = g.toInt()
        val blue = b.toInt()
        // Alpha 0..1 is scaled and truncated, e.g. "rgba(255,0,0,0.5)" gives "#7FFF0000".
        val alpha = (a.toFloat() * 255).toInt()
        // Alpha comes first, giving the #AARRGGBB order.
        return String.format("#%02X%02X%02X%02X", alpha, red, green, blue)
    }
    return this
}

fun String.rgbStringToHex(): String {
    val pattern = "rgb\\((\\d+),(\\d+),(\\d+)\\)".toRegex()
    val matchResult = pattern.find(this)
    if (matchResult != null) {
        val (r, g, b) = matchResult.destructured
        val red = r.toInt()
        val green = g.toInt()
        val blue = b.toInt()
        // For example, "rgb(0,128,255)" gives "#0080FF".
        return String.format("#%02X%02X%02X", red, green, blue)
    }
    return this
}

/**
 * 判断该颜色是否为深色
 * **/
fun String.isDarkColor(): Boolean = try {
    (0.2126 * Integer.parseInt(substring(length - 6, length - 4), 16) + 0.7152 * Integer.parseInt(
        substring(length - 4, length - 2),
        16
    ) + 0.0722 * Integer.parseInt(substring(length - 2), 16) < 128)
} catch (e: Exception) {
    // Strings shorter than six characters or with non-hex digits count as light.
    false
}


/**
 * For example, a null receiver with { "x" } returns "x". Otherwise the receiver itself is
 * returned.
 */
inline fun String?.ifEmpty(defaultValue: () -> String): String {
    return if (isNullOrEmpty()) defaultValue() else this
}
