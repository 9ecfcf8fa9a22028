/*
 * Helpers for a downloader. They read OkHttp response headers to get range support, validators and
 * total size, and they take the file suffix from a URL. They also format byte counts, compute
 * retry delays and compute whole percentages.
 */
package com.renvatec.sdk.nb_tools.download.utils

import android.net.Uri
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow
import okhttp3.Headers

private fun Headers?.serverAcceptRange(): Boolean {
    val value = this?.get("Accept-Ranges") ?: ""
    return value.equals("bytes", ignoreCase = true)
}

private fun Headers?.serverContentRange(): Boolean {
    return this?.get("Content-Range").isNullOrBlank().not()
}

/**
 * 服务器是否支持断点续传
 */
val Headers?.isSupportBreakPoint: Boolean
    get() = this != null && serverAcceptRange()

/**
 * 服务器上资源的最后修改时间
 */
val Headers?.lastModified: String?
    get() = this?.get("Last-Modified")

/**
 * 服务器ETag标头的值
 */
val Headers?.etag: String?
    get() = this?.get("Etag")

/**
 * 资源总大小
 */
val Headers?.totalSize: Long
    get() = this?.get("Content-Length")?.toLong() ?: -1

/**
 * 下载资源的文件类型后缀
 */
val String.urlSuffix: String
    get() = Uri.parse(this)
        .lastPathSegment
        ?.substringAfterLast('.', missingDelimiterValue = "") ?: ""

/**
 * 将字节大小格式化为人类可以读的格式数据, 例如12MB, 34KB, 56B
 */
fun Long.formatSize(): String {
    require(this >= 0) { "Size must larger than 0." }
    val kb = this / 1024.0
    val mb = kb / 1024.0
    val gb = mb / 1024.0
    val tb = gb / 1024.0

    // Uses the largest unit whose value is at least 1. For example, 1536 gives kb=1.5 and so "1.5
    // KB". Because decimal returns a Double, trailing zeros are dropped.
    return when {
        tb >= 1.0 -> "${tb.decimal(2)} TB"
        gb >= 1.0 -> "${gb.decimal(2)} GB"
        mb >= 1.0 -> "${mb.decimal(2)} MB"
        kb >= 1.0 -> "${kb.decimal(2)} KB"
        else -> "${toDouble().decimal(2)} B"
    }
}

/**
 * 计算指数退避算法的时间间隔
 * @param retryCount 重试次数
 */
fun exponentialBackoff(retryCount: Int): Long {
    val base: Long = 2
    // The delay is 100 ms times 2^retryCount, so retry 3 waits 800 ms.
    return base.toDouble().pow(retryCount).toLong() * 100
}

/**
 * 保留浮点数[digits]位小数
 */
fun Double.decimal(digits: Int): Double {
    return toBigDecimal().setScale(digits, RoundingMode.HALF_UP).toDouble()
}

/**
 * 计算百分比
 */
fun Long.ratio(bottom: Long): Int {
    if (bottom <= 0) return 0
    // Rounds toward zero to two decimals and then truncates. For example, 50 of 200 gives 5000/200
    // = 25.00, which becomes 25.
    return (this * 100.0).toBigDecimal()
        .divide(bottom.toDouble().toBigDecimal(), 2, RoundingMode.FLOOR)
        .toInt()
}

@JvmName("ratioOf")
fun ratio(top: Number, bottom: Number): Int = top.toLong().ratio(bottom.toLong())
