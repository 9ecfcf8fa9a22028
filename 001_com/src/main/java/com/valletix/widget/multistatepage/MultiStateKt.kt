/*
 * These helpers shift the refresh or error content vertically by binding the state's last built
 * view and applying a 0 to 1 bias to the listed children. They do nothing if the state has built
 * no view yet.
 */
package com.valletix.widget.multistatepage

import androidx.annotation.FloatRange
import com.valletix.utilkit.extension.setStyleVerticalBias
import com.valletix.widget.R
import com.valletix.widget.databinding.LayoutStateRefreshBinding
import com.valletix.widget.databinding.LayoutStateServerErrorBinding

fun MultiState.setRefreshContentBias(@FloatRange(from = 0.0, to = 1.0) bias: Float) {
    multiStateView?.let {
        // View binding's bind expects the refresh layout's child ids to be present in this view.
        val binding = LayoutStateRefreshBinding.bind(it)
        binding.root.setStyleVerticalBias(bias, R.id.image_state_page_loading)
    }
}

fun MultiState.setErrorContentBias(@FloatRange(from = 0.0, to = 1.0) bias: Float) {
    multiStateView?.let {
        val binding = LayoutStateServerErrorBinding.bind(it)
        binding.root.setStyleVerticalBias(bias, R.id.ic_state_page_error, R.id.tv_state_page_error, R.id.btn_state_page_refresh)
    }
}
