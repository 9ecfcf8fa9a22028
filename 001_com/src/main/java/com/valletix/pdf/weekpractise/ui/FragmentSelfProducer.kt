/*
 * A producer that always returns the fragment it was built with.
 */
package com.valletix.pdf.weekpractise.ui

import androidx.fragment.app.Fragment

class FragmentSelfProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
