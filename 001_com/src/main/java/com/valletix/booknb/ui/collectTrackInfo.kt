/*
 * Collects track info into a track-info collector during each period the owner is at least in the
 * given state; it suspends until the owner is destroyed.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> collectTrackInfo(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    fragment: BookReadFragment
) {
    owner.repeatOnLifecycle(state) {
        flow.collect(TrackInfoCollector(this, fragment))
    }
}
