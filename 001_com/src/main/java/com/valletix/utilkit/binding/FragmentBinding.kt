/*
 * Contract for a fragment whose view is built from a ViewBinding of type VB: one extension returns
 * the View from an inflater and nullable container, the other takes a view and its saved state.
 */
package com.valletix.utilkit.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

@JvmDefaultWithCompatibility
interface FragmentBinding<VB: ViewBinding> {
    val binding: VB
    fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View
    fun Fragment.onViewCreatedWithBinding(view: View, savedInstanceState: Bundle?)
}
