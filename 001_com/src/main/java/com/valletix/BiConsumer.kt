/*
 * A functional interface that takes two values and returns nothing, so a lambda can implement it.
 */
package com.valletix

fun interface BiConsumer<T1, T2> {
    fun accept(t1: T1, t2: T2)
}
