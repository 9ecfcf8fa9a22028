/*
 * Collects the flow into an element-progress collector only while the owner is at least in the
 * given state, restarting on each return, until it is destroyed.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> collectElementProgress(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    fragment: BookReadFragment
) {
    owner.repeatOnLifecycle(state) {
        flow.collect(ElementProgressCollector(this, fragment))
    }
}
