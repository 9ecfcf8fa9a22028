/*
 * Suspends while collecting the flow, handing each emitted value to a PageFollowCollector built
 * with the fragment and the collecting scope.
 */
package com.valletix.booknb.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal suspend fun <T : Any?> initObserverCollect(flow: Flow<T>, fragment: BookReadFragment, coroutineScope: CoroutineScope) {
    flow.collect(
        PageFollowCollector(coroutineScope, fragment)
    )
}
