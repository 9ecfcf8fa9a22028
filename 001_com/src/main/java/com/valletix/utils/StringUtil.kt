/*
 * Helpers for strings and URLs: masking phone numbers, reading and appending query parameters,
 * parsing dates, building short tags from URLs, zero-padding numbers and pulling file extensions.
 * Each function works alone, except that requestAddParams calls getQueryParams to find the keys a
 * URL already has. Both query readers look for a query inside the fragment after "?", which serves
 * URLs that route through the fragment. Failing input gives null, an empty string or an empty map
 * instead of throwing.
 */
package com.valletix.utils

import com.valletix.logkit.LOG
import android.net.Uri
import java.net.URL
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.zip.CRC32

object StringUtil {
    private val TAG = "StringUtil"
    fun getPhoneWithSymbol(phone : String?) : String {
        val builder = StringBuilder()
        // Null input, or input of six characters or fewer, yields an empty string. Otherwise
        // indexes 3 to 6 are masked, e.g. "13812345678" becomes "138****5678".
        if (!phone.isNullOrEmpty() && phone.length > 6) {
            for (index in phone.indices) {
                val char = phone.get(index)
                if (index in 3..6) {
                    builder.append('*')
                } else {
                    builder.append(char)
                }
            }
        }
        return builder.toString()
    }


    fun requestAddParams(url: String?, params: Map<String, String>): String? {
        if (url.isNullOrEmpty()) return null
        // 使用 StringBuilder 拼接字符串
        val builder = StringBuilder(url)
        // 解析原始 URL 获取现有的查询参数
        val currentQueryParams = getQueryParams(url)
        // 添加查询参数前缀（如果需要）
        if (!url.contains("?")) {
            builder.append("?")
        }
        params.forEach { (key, value) ->
            // 仅当参数在原 URL 中不存在时才添加
            if (!currentQueryParams.containsKey(key) && currentQueryParams[key] != value) {
                // 如果最后一个字符不是 & 或 ? 则添加连接符
                if(builder.last() != '&' && builder.last() != '?') builder.append("&")
                builder.append("$key=$value")
            }
        }
        return builder.toString()
    }


    fun getQueryParams(urlString: String?): Map<String, String> {
        if (urlString.isNullOrEmpty()) return emptyMap()
        return try {
            val url = URL(urlString)
            val query = when {
                // 检查fragment中的查询参数
                url.ref?.contains("?") == true -> url.ref.substringAfter("?")
                else -> url.query ?: ""
            }
            if (query.isEmpty()) emptyMap()
            else query.split("&")
                .associate { param ->
                    param.split("=").let { it[0] to it[1] }
                }
        } catch (e: Exception) {
            emptyMap()
        }
    }


    fun String?.toLocalDate(dateTimeFormatter : DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE) : LocalDate?{
        return try {
            // A null receiver returns null without parsing. A parse failure is logged and also
            // returns null.
            this?.let { LocalDate.parse(it, dateTimeFormatter) }
        } catch (e : Exception) {
            LOG.e(TAG, "String.toLocalDate exception = $e")
            null
        }
    }

    private fun crc32(url: String): Long {
        val bytes = url.toByteArray(Charsets.UTF_8)
        val crc32 = CRC32()
        crc32.reset()
        crc32.update(bytes, 0, bytes.size)
        return crc32.value
    }

    fun getUniqueTag(url: String): String {
        if (url.isBlank()) {
            return ""
        }
        val md5 = MD5Util.md5(url)
        val crc32 = crc32(url).toString()
        val md5_right = md5.substring(md5.length / 2, md5.length)
        // The CRC32 value as a decimal string is cut to its first 7 digits and joined to the right
        // half of the MD5Util.md5 result. For example, 3632233996 becomes "3632233-" followed by
        // that half.
        val crc32_left = if (crc32.length > 7) {
            crc32.take(7)
        } else {
            crc32
        }
        return "$crc32_left-$md5_right"
    }

    fun addZeroPrefix(time : Int) : String {
        // Pads to at least two digits: 5 becomes "05", while 123 stays "123".
        return String.format(Locale.getDefault(), "%02d", time)
    }


    fun String.getExtension(): String {
        val cleanUrl = this.substringBefore('?') // 移除查询参数
        // "a/b.mp4?x=1" gives ".mp4". A string with no dot gives an empty string.
        return cleanUrl.substringAfterLast('.', "").takeIf { it.isNotEmpty() }?.let { ".$it" } ?: ""
    }

    fun String.getQueryParameterByKey(key: String): String? {
        val uri = Uri.parse(this)
        val fragment = uri.fragment ?: return null
        val queryStart = fragment.indexOf("?")
        if (queryStart == -1) return null
        val queryString = fragment.substring(queryStart + 1)
        queryString.split("&").forEach { param ->
            val parts = param.split("=")
            if (parts.size == 2 && parts[0] == key) {
                return parts[1]
            }
        }
        return null
    }
}
