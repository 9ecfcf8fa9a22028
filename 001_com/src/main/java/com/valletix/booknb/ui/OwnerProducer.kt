/*
 * Calls the producer on every invocation and returns its owner, without caching.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.ViewModelStoreOwner

fun ownerProducer(producer: () -> ViewModelStoreOwner): ViewModelStoreOwner {
    return producer()
}
