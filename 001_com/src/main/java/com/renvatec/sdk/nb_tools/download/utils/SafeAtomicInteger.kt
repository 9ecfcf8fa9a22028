/*
 * Wraps AtomicInteger so that decrementing never goes below zero. Increment, get and set pass
 * straight through.
 */
package com.renvatec.sdk.nb_tools.download.utils

import java.util.concurrent.atomic.AtomicInteger

/**
 * 自定义的原子整数, 递减时最小为0
 */
class SafeAtomicInteger(initialValue: Int = 0) {
    private val atomicInteger = AtomicInteger(initialValue)

    fun decrementAndGet() : Int {
        // Compare-and-set loop. It retries when another thread changes the value between the read
        // and the swap, and it returns 0 without writing anything when the value is already 0 or
        // less.
        while (true) {
            val current = atomicInteger.get()
            if (current <= 0) {
                return 0
            }
            if (atomicInteger.compareAndSet(current, current - 1)) {
                return current - 1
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
