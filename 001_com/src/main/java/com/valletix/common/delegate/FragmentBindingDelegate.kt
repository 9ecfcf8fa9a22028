package com.valletix.common.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.utils.ViewBindingUtil

class FragmentBindingDelegate<VB : ViewBinding> : FragmentBinding<VB> {

    private var _binding: VB? = null

    override val binding: VB
        get() = checkNotNull(_binding) { "createViewWithBinding has not run yet." }

    override fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = ViewBindingUtil.inflateWithGeneric(this, inflater, container, false)
        return _binding!!.root
    }

    override fun Fragment.onViewCreatedWithBinding(view: View, savedInstanceState: Bundle?) {
        (_binding as? ViewDataBinding)?.lifecycleOwner = viewLifecycleOwner
    }
}
