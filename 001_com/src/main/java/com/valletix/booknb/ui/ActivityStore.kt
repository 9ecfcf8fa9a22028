/*
 * Returns the host activity's view model store, so view models outlive the fragment.
 */
package com.valletix.booknb.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

fun fragmentActivityViewModelStore(
    fragment: Fragment
): ViewModelStore {
    return fragment.requireActivity().viewModelStore
}
