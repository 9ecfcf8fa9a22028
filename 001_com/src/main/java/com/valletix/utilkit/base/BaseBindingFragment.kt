/*
 * Supplies the fragment view from the binding delegate and hands the view back to it after
 * creation.
 */
package com.valletix.utilkit.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.binding.FragmentBinding
import com.valletix.utilkit.binding.FragmentBindingDelegate

/**
 * ViewBinding Fragment 基类
 *
 */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment(),
    FragmentBinding<VB> by FragmentBindingDelegate() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createViewWithBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so BaseFragment's initView and initData have already run
        // before the binding hook sees the view.
        onViewCreatedWithBinding(view, savedInstanceState)
    }
}
