/*
 * Numeric helpers for downloads: retry delays, rounding, readable byte sizes and integer progress
 * percentages.
 */
@file:JvmName("NumberHelperKt")

package com.valletix.network.download.helper

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow

/**
 * 计算重试的间隔时间
 */
fun exponentialBackoff(retryCount: Int): Long {
    // Doubles per retry starting at 100 ms, e.g. retryCount 2 gives 4 × 100 = 400 ms.
    return 2.0.pow(retryCount.toDouble()).toLong() * 100L
}

fun Double.decimal(scale: Int): Double {
    val bigDecimal = BigDecimal(this.toString())
    return bigDecimal.setScale(scale, RoundingMode.HALF_UP).toDouble()
}

fun Long.formatSize(): String {
    if (this < 0) {
        throw IllegalArgumentException("Size must larger than 0.")
    }
    val byteSize = this.toDouble()
    val byteKb = byteSize / 1024
    val byteMb = byteKb / 1024
    val byteGb = byteMb / 1024
    val byteTb = byteGb / 1024
    // Picks the largest 1024-step unit whose value is at least 1, e.g. 1536 bytes gives 1.5 KB.
    return when {
        byteTb >= 1 -> {
            "${byteTb.decimal(2)} TB"
        }

        byteGb >= 1 -> {
            "${byteGb.decimal(2)} GB"
        }

        byteMb >= 1 -> {
            "${byteMb.decimal(2)} MB"
        }

        byteKb >= 1 -> {
            "${byteKb.decimal(2)} KB"
        }
        else -> {
            "${byteSize.decimal(2)} B"
        }
    }
}

/**
 * 计算进度百分比
 */
fun Long.ratio(bottom: Long): Int {
    // Floors to two decimals and then truncates, e.g. 1 of 3 gives 33.33 and then 33; a bottom of
    // zero or less gives 0.
    return if (bottom <= 0) 0 else BigDecimal("${this * 100.0}").divide(
        BigDecimal("${bottom * 1.0}"), 2, RoundingMode.FLOOR
    ).toInt()
}
