/*
 * Implements ActivityBinding by inflating the binding through ViewBindingUtil.inflateWithGeneric
 * with the activity's layoutInflater, installing its root as the content view and keeping it for
 * later reads of binding.
 */
package com.valletix.utilkit.binding

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.utils.ViewBindingUtil

class ActivityBindingDelegate<VB: ViewBinding> :  ActivityBinding<VB> {

    private lateinit var _binding: VB

    /**
     * Reading this before setContentViewWithBinding has run throws
     * UninitializedPropertyAccessException, because _binding is lateinit.
     */
    override val binding: VB
        get() = _binding

    override fun FragmentActivity.setContentViewWithBinding(): View {
        _binding = ViewBindingUtil.inflateWithGeneric(this, layoutInflater)
        setContentView(_binding.root)
        return _binding.root
    }
}
