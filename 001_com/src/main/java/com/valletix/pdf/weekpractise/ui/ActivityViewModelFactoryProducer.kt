/*
 * Hands out the hosting activity's default view model factory for activity-scoped view models.
 */
package com.valletix.pdf.weekpractise.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException while the fragment is detached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
