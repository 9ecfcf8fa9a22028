/*
 * Binds a footer list item: an optional caller hook adjusts the binding's layout first, then the
 * background image is chosen by whether the device counts as a tablet.
 */
package com.valletix.common.binder

import com.valletix.common.BR
import com.valletix.common.R
import com.valletix.common.base.adapter.BaseDataBindingDelegate
import com.valletix.common.data.FooterInfo
import com.valletix.common.databinding.ItemCommonFooterBinding
import com.valletix.extension.isTablet

class FooterBinder(
    private val updateLayoutParams: ((ItemCommonFooterBinding) -> Unit)? = null
) : BaseDataBindingDelegate<FooterInfo, ItemCommonFooterBinding>(BR.data) {

    override fun ItemCommonFooterBinding.onBindingViewHolder(item: FooterInfo, position: Int) {
        //==============调整尾页的大小边距============
        updateLayoutParams?.invoke(this)
        //===================设置背景图片==========
        val imageResId =
            if (root.context.isTablet()) R.drawable.native_page_foot_bg_pad else R.drawable.native_page_foot_bg
        ivBg.setBackgroundResource(imageResId)
    }

}
