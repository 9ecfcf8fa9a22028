/*
 * Binds the header row by writing a fixed description into tvDesc, with the app name from AppUtil
 * inserted twice; none of the item's own fields are read.
 */
package com.valletix.app.ui.activity.infocollect.adapter

import com.valletix.app.AppUtil
import com.valletix.app.data.InfoCollectHeadData
import com.valletix.app.databinding.LayoutInfoCollectTopDescBinding
import com.valletix.common.base.adapter.BaseViewBindingDelegate

class InfoCollectHeadItemDelegate :
    BaseViewBindingDelegate<InfoCollectHeadData, LayoutInfoCollectTopDescBinding>() {

    override fun LayoutInfoCollectTopDescBinding.onBindingViewHolder(
        item: InfoCollectHeadData,
        position: Int
    ) {
        // The name is read once per bind, so both mentions in the sentence use the same value.
        val appName = AppUtil.getAppName()
        tvDesc.text =
            "${appName}将尽全力保护你的个人信息安全，并保障你的个人信息处理中的收益，你可以查询${appName}对你个人信息的收集、处理情况，并对个人信息进行便捷的管理。"
    }
}
