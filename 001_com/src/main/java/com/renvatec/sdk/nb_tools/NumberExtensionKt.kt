/*
 * Null-tolerant number helpers: string-to-int with a fallback, parity checks and a digits-only
 * test.
 */
package com.renvatec.sdk.nb_tools

fun String?.toInt(default: Int): Int {
    // null is parsed as "", which fails like "12a" does, so both return default.
    return try {
        (this ?: "").toInt()
    }catch (e:Exception){
        e.printStackTrace()
        default
    }
}

/**
 * 是否是偶数
 */
fun Int?.isEven() = this != null && this % 2 == 0

/**
 * 是否是奇数
 */
fun Int?.isOdd() = (this ?: 0) % 2 != 0

/**
 * 是否全是数字
 */
fun String?.isNumeric(): Boolean {
    if (this == null) return false
    // Character.isDigit also accepts non-ASCII digits such as Arabic-Indic ones.
    for (i in 0 until this.length) {
        if (Character.isDigit(this[i]).not()) return false
    }
    return true
}
