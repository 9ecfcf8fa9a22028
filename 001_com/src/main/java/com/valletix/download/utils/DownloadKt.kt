/*
 * Reads resume-related HTTP headers, takes a file extension from a URL, and formats sizes,
 * percentages and retry delays.
 */
package com.valletix.download.utils

import android.annotation.SuppressLint
import android.net.Uri
import androidx.annotation.VisibleForTesting
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow
import okhttp3.Headers

@VisibleForTesting
private fun Headers?.serverAcceptRange() =
    this?.get("Accept-Ranges").equals("bytes", ignoreCase = true)

@VisibleForTesting
private fun Headers?.serverContentRange() = !this?.get("Content-Range").isNullOrBlank()

/**
 * Only Accept-Ranges: bytes, in any letter case, counts as resumable; null headers give false.
 */
internal val Headers?.isSupportBreakPoint get() = this?.serverAcceptRange() == true

internal val Headers?.lastModified get() = this?.get("Last-Modified")
internal val Headers?.etag get() = this?.get("Etag")
/**
 * A missing Content-Length gives -1.
 */
internal val Headers?.totalSize get() = this?.get("Content-Length")?.toLong() ?: -1
/**
 * A last path segment of file.tar.gz yields gz; a segment with no dot, or no segment at all,
 * yields an empty string.
 */
internal val String.urlSuffix: String
    get() = Uri.parse(this).lastPathSegment?.substringAfterLast('.', "") ?: ""

@Suppress("MagicNumber")
@SuppressLint("DefaultLocale")
internal fun Long.formatSize(): String {
    // The largest unit reaching 1 wins: 1536 gives 1.5 KB, and 0 gives 0.0 B.
    require(this >= 0) { "Size must larger than 0." }
    val k = this / 1024.0
    val m = k / 1024
    val g = m / 1024
    val t = g / 1024
    val result = when {
        t >= 1 -> "${t.decimal(2)} TB"
        g >= 1 -> "${g.decimal(2)} GB"
        m >= 1 -> "${m.decimal(2)} MB"
        k >= 1 -> "${k.decimal(2)} KB"
        else -> "${toDouble().decimal(2)} B"
    }
    return result
}

/**
 * 计算指数退避延迟时间
 * @param retryCount 当前重试次数（从0开始）
 * @return 延迟时间（毫秒）
 */
internal fun exponentialBackoff(retryCount: Int): Long {
    // Retry 0 waits 100 ms, and retry 3 waits 800 ms.
    return 100L * 2.0.pow(retryCount.toDouble()).toLong()
}

internal fun Double.decimal(digits: Int) =
    BigDecimal(this.toString()).setScale(digits, RoundingMode.HALF_UP).toDouble()

/**
 * The percentage is rounded down, so 1 of 3 gives 33; a total of zero or less gives 0.
 */
internal fun Long.ratio(bottom: Long): Int {
    if (bottom <= 0) return 0
    return BigDecimal((100.0 * this).toString()).divide(
        BigDecimal((1.0 * bottom).toString()),
        2,
        RoundingMode.FLOOR
    ).toInt()
}
