package com.valletix.booknb.ui

import androidx.fragment.app.Fragment

// The fragment itself owns its view models.
fun ownerFragment(fragment: Fragment): Fragment {
    // The same instance is returned, so the store lives with this fragment.
    return fragment
}
