/*
 * Binds the layout in initView, which BaseActivity calls after super.onCreate: density is set on
 * the activity and the application first, then the binding's content view is set and its root gets
 * adaptEdgeToEdge(0, 0).
 */
package com.valletix.utilkit.base

import androidx.viewbinding.ViewBinding
import com.valletix.utilkit.binding.ActivityBinding
import com.valletix.utilkit.binding.ActivityBindingDelegate
import com.valletix.utilkit.extension.adaptEdgeToEdge
import com.valletix.utilkit.utils.setDensity

/**
 * ViewBinding Activity 基类
 *
 */
abstract class BaseBindingActivity<VB : ViewBinding> : BaseActivity(),
    ActivityBinding<VB> by ActivityBindingDelegate() {

    override fun initView() {
        super.initView()
        setupDensity()
        setContentViewWithBinding()
        binding.root.adaptEdgeToEdge(0, 0)
    }

    /**
     * 修复屏幕适配
     */
    private fun setupDensity() {
        setDensity()
        application.setDensity()
    }
}
