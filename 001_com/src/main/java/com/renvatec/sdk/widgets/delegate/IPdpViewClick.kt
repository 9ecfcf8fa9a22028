/*
 * initView takes the target view; the listener gets the clicked view and its enabled state.
 */
package com.renvatec.sdk.widgets.delegate

import android.view.View

/**
 * 防连点的点击，不可用时只回调一次 isEnabled=false
 */
interface IPdpViewClick {
    fun initView(view: View)
    fun setOnViewClickListener(listener: (view: View, isEnabled: Boolean) -> Unit)
}
