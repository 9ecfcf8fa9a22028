/*
 * Returns the hosting activity's view model store, so view models built with it are shared across
 * the activity.
 */
package com.valletix.pdf.weekpractise.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
