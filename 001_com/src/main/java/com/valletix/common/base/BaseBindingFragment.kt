/*
 * Base fragment that hands view creation to FragmentBindingDelegate. onCreateView returns the
 * delegate's binding root, and onViewCreated forwards to onViewCreatedWithBinding after the
 * superclass call.
 */
package com.valletix.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.valletix.common.delegate.FragmentBinding
import com.valletix.common.delegate.FragmentBindingDelegate

abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment(),
    FragmentBinding<VB> by FragmentBindingDelegate() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned here is the one later passed to onViewCreated.
        return createViewWithBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedWithBinding(view, savedInstanceState)
    }

}
