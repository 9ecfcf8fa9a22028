/*
 * Inflates a fragment's view binding from the fragment's generic type argument and holds it for
 * the life of that view. createViewWithBinding must run before binding is read, and
 * onViewCreatedWithBinding after it; the binding is released after the view lifecycle is
 * destroyed.
 */
package com.valletix.utilkit.binding

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.utils.ViewBindingUtil

class FragmentBindingDelegate<VB : ViewBinding> : FragmentBinding<VB> {

    private var _binding: VB? = null

    /**
     * Throws IllegalStateException before createViewWithBinding runs or after the view lifecycle
     * has cleared the binding.
     */
    override val binding: VB
        get() = checkNotNull(_binding) { "createViewWithBinding has not run yet." }

    override fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = ViewBindingUtil.inflateWithGeneric(this, inflater, container, false)
        // Captured so the cleanup below can tell this binding from one created for a later view.
        val created = _binding
        // Observes the view lifecycle, not the fragment's, so each new view gets its own cleanup.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Cleared after onDestroyView has run, and only if no newer view replaced it.
                Handler(Looper.getMainLooper()).post { if (_binding === created) _binding = null }
            }
        })
        return _binding!!.root
    }

    override fun Fragment.onViewCreatedWithBinding(view: View, savedInstanceState: Bundle?) {
        // A data binding observes LiveData with the view's lifecycle.
        (_binding as? ViewDataBinding)?.lifecycleOwner = viewLifecycleOwner
    }
}
