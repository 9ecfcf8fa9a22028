/*
 * Runs a fresh track-mode collection each time the owner reaches the given state and cancels it
 * when the owner drops below; it suspends until destroyed.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> collectTrackMode(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    fragment: BookReadFragment
) {
    owner.repeatOnLifecycle(state) {
        flow.collect(TrackModeCollector(this, fragment))
    }
}
