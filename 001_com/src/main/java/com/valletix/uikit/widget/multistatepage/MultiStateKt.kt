/*
 * Extensions on MultiState that shift the loading or error page content by a vertical bias on
 * whatever view multiStateView holds; nothing happens while it is null.
 */
package com.valletix.uikit.widget.multistatepage

import com.valletix.uikit.R
import com.valletix.uikit.databinding.UikitLayoutStateRefreshBinding
import com.valletix.uikit.databinding.UikitLayoutStateServerErrorBinding
import com.valletix.utilkit.extension.setStyleVerticalBias

/**
 * 设置正在加载界面的图标位置
 *
 * @param bias 比例
 */
fun MultiState.setRefreshContentBias(bias: Float) {
    // The current view is bound as the refresh layout, so it must be that layout when this runs.
    multiStateView?.let { view ->
        val stateBinding = UikitLayoutStateRefreshBinding.bind(view)
        // Only the loading image receives the bias.
        stateBinding.root.setStyleVerticalBias(bias, R.id.image_state_page_loading)
    }
}

/**
 * 设置错误界面的内容位置
 *
 * @param bias 比例
 */
fun MultiState.setErrorContentBias(bias: Float) {
    multiStateView?.let { view ->
        val errorBinding = UikitLayoutStateServerErrorBinding.bind(view)
        // The icon, message and refresh button all get the same bias value.
        errorBinding.root.setStyleVerticalBias(
            bias,
            R.id.ic_state_page_error,
            R.id.tv_state_page_error,
            R.id.btn_state_page_refresh
        )
    }
}
