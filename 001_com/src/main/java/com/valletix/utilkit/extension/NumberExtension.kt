/*
 * Rounds a Double to two decimals by formatting it in the US locale and parsing it back.
 */
package com.valletix.utilkit.extension

import java.util.Locale

/**
 * 保留两位小数
 */
fun Double.formatTwoDecimalPlaces(): Double {
    val decimalFormat = String.format(Locale.US, "%.2f", this)
    return decimalFormat.toDouble()
}
