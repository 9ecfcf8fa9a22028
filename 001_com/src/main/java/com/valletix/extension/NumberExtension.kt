/*
 * Rounds a Double to two decimals through locale-independent string formatting.
 */
package com.valletix.extension

import java.util.Locale

fun Double.formatTwoDecimalPlaces():Double{
    return String.format(Locale.ROOT, "%.2f",this).toDouble()
}
