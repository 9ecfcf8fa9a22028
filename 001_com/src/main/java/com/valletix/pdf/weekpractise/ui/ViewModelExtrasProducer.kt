/*
 * Picks creation extras in order: the caller's producer, then the owner's default extras, then
 * CreationExtras.Empty.
 */
package com.valletix.pdf.weekpractise.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class ViewModelExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The lazy owner is resolved only when no explicit producer was given. Owners lacking
        // HasDefaultViewModelProviderFactory yield empty extras.
        return extrasProducer?.invoke()
            ?: ((ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty)
    }
}
