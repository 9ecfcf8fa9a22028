/*
 * Feeds the flow to a page-follow collector while the owner is at least in the given state; it
 * cancels below that state and restarts when the state is reached again.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> collectPageFollowAndRecite(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<T>,
    fragment: BookReadFragment
) {
    owner.repeatOnLifecycle(state) {
        flow.collect(PageFollowCollector(this, fragment))
    }
}
