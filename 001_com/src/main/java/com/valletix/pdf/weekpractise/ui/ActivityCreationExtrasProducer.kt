/*
 * Builds the creation extras for a view model scoped to the hosting activity.
 */
package com.valletix.pdf.weekpractise.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The caller's producer wins. Otherwise the activity's default extras are used, which
        // needs an attached fragment.
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
