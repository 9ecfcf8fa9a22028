/*
 * Returns a uniformly random element of the list, or an empty string for a null or empty list.
 */
package com.valletix.utilkit.extension

import kotlin.random.Random

fun List<String>?.randomData(): String{
    var data = ""
    this?.let {
        if (it.isNotEmpty()) {
            data = it.get(Random.nextInt(it.size))
        }
    }
    return data
}
