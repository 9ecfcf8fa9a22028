/*
 * Resolves creation extras for a view model held by a lazily supplied owner.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

fun composeOwnerViewModelCreationExtras(ownerDelegate: Lazy<ViewModelStoreOwner>, getExtrasProducer: (() -> CreationExtras?)?): CreationExtras {
    // Order: the producer's non-null result, then the owner's defaults if it implements
    // HasDefaultViewModelProviderFactory, else CreationExtras.Empty; the lazy owner is forced only
    // when the producer yields nothing.
    return getExtrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
    ?: CreationExtras.Empty
}
