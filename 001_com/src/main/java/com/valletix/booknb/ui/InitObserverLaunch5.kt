/*
 * Forwards RequestMagicBookResult values to the fragment's collector, but only while the owner is
 * at least in the given lifecycle state.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import kotlinx.coroutines.flow.Flow

private suspend fun InitObserverLaunch5(owner: LifecycleOwner, state: Lifecycle.State, flow: Flow<RequestMagicBookResult>, fragment: BookReadFragment) {
    // Leaving that state cancels collection, and re-entering it starts a new collect with a new
    // collector.
    owner.repeatOnLifecycle(state) {
        flow.collect(InitObserverLaunch5Collector(this, fragment))
    }
}
