/*
 * Extension helpers that scale a byte count to unit text, round Doubles half-up, compute floored
 * percentages and zero-pad Ints.
 */
package com.valletix.utilkit.utils

import java.math.BigDecimal
import java.math.RoundingMode

fun Long.formatSize(): String {
    if (this < 0) throw IllegalArgumentException("Size must larger than 0.")
    var bytes = this.toDouble()
    var kb: Double = bytes / 1024
    var mb: Double = kb / 1024
    var gb: Double = mb / 1024
    val tb: Double = gb / 1024
    // Picks the largest unit that reaches 1: 1536 bytes gives kb 1.5, printed "1.5 KB" because the
    // rounded Double drops trailing zeros.
    return when {
        tb >= 1 -> tb.decimal(2).toString() + " TB"
        gb >= 1 -> gb.decimal(2).toString() + " GB"
        mb >= 1 -> mb.decimal(2).toString() + " MB"
        kb >= 1 -> kb.decimal(2).toString() + " KB"
        else -> bytes.decimal(2).toString() + " B"
    }
}

/**
 * Goes through toString so rounding sees the short decimal form, e.g. 2.675 becomes 2.68.
 */
fun Double.decimal(digits: Int): Double = BigDecimal(this.toString()).setScale(digits, RoundingMode.HALF_UP).toDouble()

/**
 * 指定整数位的数量占总占比多少；
 * @param  bottom 除数；
 * @return Int    百分比（向下取整），bottom <= 0 时为 0；
 * */
fun Long.ratio(bottom: Long): Int {
    // Example: 1 of 3 divides 100.0 by 3.0 to 33.33 at scale 2, then toInt gives 33.
    return if (bottom <= 0) 0 else BigDecimal((this * 1.0 * 100).toString()).divide(BigDecimal((bottom * 1.0).toString()), 2, RoundingMode.FLOOR).toInt()
}

/**
 * 对数字进行 0 填充
 **/
fun Int.formatNumber(): String = String.format("%02d", this)
