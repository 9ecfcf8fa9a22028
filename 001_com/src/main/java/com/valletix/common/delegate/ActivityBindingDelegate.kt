/*
 * Implements ActivityBinding by inflating VB through ViewBindingUtil, storing it, and setting the
 * binding's root as the activity's content view.
 */
package com.valletix.common.delegate

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.utils.ViewBindingUtil

class ActivityBindingDelegate<VB : ViewBinding> : ActivityBinding<VB> {

    /**
     * Unset until setContentViewWithBinding runs, so reading binding before that throws.
     */
    private lateinit var _binding: VB
    override val binding: VB
        get() = _binding

    override fun FragmentActivity.setContentViewWithBinding(): View {
        val binding = ViewBindingUtil.inflateWithGeneric<VB>(this, layoutInflater)
        _binding = binding
        setContentView(binding.root)
        return _binding.root
    }

}
