/*
 * Supplies creation extras for a view model shared with the host activity; a non-null producer
 * result wins, otherwise the activity's defaults are used.
 */
package com.valletix.booknb.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

fun fragmentActivityViewModelCreationExtras(fragment: Fragment, getExtrasProducer: (() -> CreationExtras?)?): CreationExtras {
    return getExtrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
