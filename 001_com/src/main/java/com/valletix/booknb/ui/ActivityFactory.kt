/*
 * Hands back the host activity's default view model factory; requireActivity throws if the
 * fragment is not attached.
 */
package com.valletix.booknb.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

fun fragmentActivityViewModelFactory(
    fragment: Fragment
): ViewModelProvider.Factory {
    return fragment.requireActivity().defaultViewModelProviderFactory
}
