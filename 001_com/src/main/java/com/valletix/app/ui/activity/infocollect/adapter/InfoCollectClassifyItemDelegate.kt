/*
 * Binds a classify-type list row by writing the item's classifyName into tvClassify. The base
 * delegate supplies the generated binding and calls onBindingViewHolder for each row position.
 */
package com.valletix.app.ui.activity.infocollect.adapter

import com.valletix.app.data.InfoCollectClassifyData
import com.valletix.app.databinding.LayoutInfoCollectItemClassifyBinding
import com.valletix.common.base.adapter.BaseViewBindingDelegate

class InfoCollectClassifyItemDelegate :
    BaseViewBindingDelegate<InfoCollectClassifyData, LayoutInfoCollectItemClassifyBinding>() {

    override fun LayoutInfoCollectItemClassifyBinding.onBindingViewHolder(
        item: InfoCollectClassifyData,
        position: Int
    ) {
        tvClassify.text = item.classifyName
    }
}
