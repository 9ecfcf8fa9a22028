/*
 * Picks the view model factory for a lazily supplied owner.
 */
package com.valletix.booknb.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

fun composeOwnerViewModelFactory(fragment: Fragment, ownerDelegate: Lazy<ViewModelStoreOwner>): ViewModelProvider.Factory {
    // Uses the owner's default factory when it implements HasDefaultViewModelProviderFactory; a
    // bare ViewModelStoreOwner falls back to the fragment's own default factory, and the lazy
    // owner is always resolved.
    return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}
