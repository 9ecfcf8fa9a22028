/*
 * Forwards each TrackInfo from a flow to the fragment's collector while the owner's lifecycle is
 * active.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.renvatec.sdk.bookreader.data.TrackInfo
import kotlinx.coroutines.flow.Flow

private suspend fun InitObserverLaunch4(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<TrackInfo>, fragment: BookReadFragment) {
    // Collection is cancelled when the owner drops below the given state and restarts with a fresh
    // collector on each re-entry.
    owner.repeatOnLifecycle(state) {
        flow.collect(InitObserverLaunch4Collector(this, fragment))
    }
}
