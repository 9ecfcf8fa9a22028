/*
 * Declares a typed binding plus two fragment extensions: one creates the view from an inflater and
 * an optional container, the other runs once that view exists.
 */
package com.valletix.common.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

interface FragmentBinding<VB : ViewBinding> {
    val binding: VB

    fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View

    fun Fragment.onViewCreatedWithBinding(view: View, savedInstanceState: Bundle?)
}
