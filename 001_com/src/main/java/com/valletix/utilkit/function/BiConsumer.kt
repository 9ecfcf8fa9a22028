/*
 * Declares a callback that takes two values and returns nothing.
 */
package com.valletix.utilkit.function

interface BiConsumer<in T1, in T2> {
    fun accept(t1: T1, t2: T2)
}
