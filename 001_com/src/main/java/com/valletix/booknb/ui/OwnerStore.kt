/*
 * Returns the view model store of the lazily supplied owner; the Lazy creates that owner only
 * once.
 */
package com.valletix.booknb.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

fun composeOwnerViewModelStore(ownerDelegate: Lazy<ViewModelStoreOwner>): ViewModelStore {
    val owner = ownerDelegate.value
    return owner.viewModelStore
}
