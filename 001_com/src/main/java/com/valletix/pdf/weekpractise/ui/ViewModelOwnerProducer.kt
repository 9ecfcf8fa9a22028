/*
 * Forwards to the wrapped producer, so each invoke returns whatever owner it yields then.
 */
package com.valletix.pdf.weekpractise.ui

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
