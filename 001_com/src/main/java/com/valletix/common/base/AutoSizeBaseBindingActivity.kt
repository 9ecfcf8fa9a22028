/*
 * Base activity that inflates its ViewBinding through ActivityBindingDelegate after BaseActivity's
 * initView, without opting out of AutoSize adaptation.
 */
package com.valletix.common.base

import androidx.viewbinding.ViewBinding
import com.valletix.common.delegate.ActivityBinding
import com.valletix.common.delegate.ActivityBindingDelegate

/**
 * 将BaseActivity+ViewBinding 代理模式封装到一起的抽象类
 */
abstract class AutoSizeBaseBindingActivity<VB : ViewBinding> :
    BaseActivity(), ActivityBinding<VB> by ActivityBindingDelegate() {
    override fun initView() {
        super.initView()
        setContentViewWithBinding()
    }
}
