/*
 * Thread-safe counter that can grow without limit but never decrements below zero.
 */
package com.valletix.download.utils

import java.util.concurrent.atomic.AtomicInteger

class SafeAtomicInteger(initialValue: Int = 0) {
    private val atomicInteger = AtomicInteger(initialValue)

    fun decrementAndGet(): Int {
        // The compare-and-set loop retries whenever another thread changed the value in between;
        // at zero or below it returns 0 and changes nothing.
        while (true) {
            val current = atomicInteger.get()
            if (current <= 0) {
                return 0
            }
            val newValue = current - 1
            if (atomicInteger.compareAndSet(current, newValue)) {
                return newValue
            }
        }
    }

    fun incrementAndGet(): Int {
        return atomicInteger.incrementAndGet()
    }

    fun get(): Int {
        return atomicInteger.get()
    }

    fun set(newValue: Int) {
        atomicInteger.set(newValue)
    }
}
