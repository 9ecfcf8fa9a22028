/*
 * Collects the flow through initObserverCollect only while the lifecycle owner is at least in
 * minActiveState.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T : Any?> initObserverLaunch(lifecycleOwner: LifecycleOwner, minActiveState: Lifecycle.State, flow: Flow<T>, fragment: BookReadFragment) {
    // Collection is cancelled when the state drops below minActiveState and restarted in a fresh
    // scope when it returns; this call suspends until the owner is destroyed.
    lifecycleOwner.repeatOnLifecycle(minActiveState) {
        initObserverCollect(
            flow, fragment, this
        )
    }
}
