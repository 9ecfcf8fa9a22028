/*
 * Base activity that opts out of AutoSize via CancelAdapt, sets density on itself and the
 * Application, inflates its ViewBinding, then makes the root edge-to-edge with transparent bars.
 */
package com.valletix.common.base

import androidx.viewbinding.ViewBinding
import com.valletix.common.delegate.ActivityBinding
import com.valletix.common.delegate.ActivityBindingDelegate
import com.valletix.utilkit.extension.adaptEdgeToEdge
import com.valletix.utils.setDensity
import me.jessyan.autosize.internal.CancelAdapt

/**
 * 将BaseActivity+ViewBinding 代理模式封装到一起的抽象类
 */
abstract class BaseBindingActivity<VB : ViewBinding> : BaseActivity(),
    ActivityBinding<VB> by ActivityBindingDelegate(), CancelAdapt {

    override fun initView() {
        super.initView()
        // Density is set before inflation so new views use it; binding is only usable after
        // setContentViewWithBinding.
        setupDensity()
        setContentViewWithBinding()
        val insetsRoot = binding.root
        insetsRoot.adaptEdgeToEdge(statusBarColor = 0, navBarColor = 0)
    }

    // 同时设置Activity与Application的density
    private fun setupDensity() {
        setDensity()
        application.setDensity()
    }
}
