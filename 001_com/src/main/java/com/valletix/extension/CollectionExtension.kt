package com.valletix.extension

import kotlin.random.Random

/**
 * Picks a random element; a null or empty list gives an empty string.
 */
fun List<String>?.randomFooterHintData(): String {
    if (isNullOrEmpty()) return ""
    return get(Random.nextInt(size))
}
