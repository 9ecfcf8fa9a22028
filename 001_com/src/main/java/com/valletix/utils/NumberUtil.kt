/*
 * Formats byte counts, rounds doubles, computes whole percentages and zero-pads numbers for
 * display.
 */
package com.valletix.utils

import java.math.BigDecimal
import java.math.RoundingMode

fun Long.formatSize(): String {
    if (this < 0) {
        throw IllegalArgumentException("Size must larger than 0.")
    }

    val kb = (this / 1024.0)
    val mb = (kb / 1024.0)
    val gb = (mb / 1024.0)
    val tb = (gb / 1024.0)

    // The largest unit whose value is at least 1 is chosen. For example, 1536 gives kb 1.5 and
    // prints "1.5 KB".
    return if (tb >= 1) {
        tb.decimal(2).toString() + " TB"
    } else if (gb >= 1) {
        gb.decimal(2).toString() + " GB"
    } else if (mb >= 1) {
        mb.decimal(2).toString() + " MB"
    } else if (kb >= 1) {
        kb.decimal(2).toString() + " KB"
    } else {
        this.toDouble().decimal(2).toString() + " B"
    }
}

fun Double.decimal(digits: Int): Double {
    // Rounding starts from the double's decimal text, so 2.675 becomes 2.68 at two digits.
    return BigDecimal(this.toString()).setScale(digits, RoundingMode.HALF_UP).toDouble()
}

fun Long.ratio(bottom: Long): Int {
    // A bottom of zero or below gives 0. Otherwise 1 of 3 gives 33.33, which is truncated to 33.
    return if (bottom <= 0) {
        0
    } else {
        BigDecimal(((this * 100.0).toString()))
            .divide(BigDecimal((bottom * 1.0).toString()), 2, RoundingMode.FLOOR).toInt()
    }
}

/**
 * 一位数补一个 0
 */
fun Int.formatNumber() = String.format("%02d", this)
