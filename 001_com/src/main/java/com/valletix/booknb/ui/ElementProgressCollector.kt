/*
 * Hands each flow value to the fragment's element-progress handler, so every value must be a
 * String and Long Pair.
 */
package com.valletix.booknb.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ElementProgressCollector<T>(private val scope: CoroutineScope, private val fragment: BookReadFragment) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        fragment.handleElementProgress(value as Pair<String, Long>)
    }
}
