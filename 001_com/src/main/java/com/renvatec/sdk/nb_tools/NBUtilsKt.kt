/*
 * Extensions for a class-name tag, which is empty for classes without a simple name such as
 * anonymous ones, and for neighbour lookup in a list.
 */
package com.renvatec.sdk.nb_tools

fun Any.TAG(): String {
    return this::class.simpleName.orEmpty()
}

/**
 * 获得同一集合中的下一个元素
 */
fun <T> List<T>.nextElement(item: T?): T? {
    if (item == null) {
        return null
    }
    // indexOf matches the first equal element, so in [a, b, a] next(a) gives b; the last item or
    // an absent one gives null.
    val indexOf = indexOf(item)
    if (indexOf != -1 && indexOf < this.size - 1) {
        return this[indexOf + 1]
    }
    return null
}

/**
 * 获得同一集合中的上一个元素
 */
fun <T> List<T>.previousElement(item: T?): T? {
    if (item == null) {
        return null
    }
    val indexOf = indexOf(item)
    if (indexOf != -1 && indexOf > 0) {
        return this[indexOf - 1]
    }
    return null
}
