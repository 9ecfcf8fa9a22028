package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

/**
 * desc   : 初始化信息
 */
@JsonClass(generateAdapter = true)
data class InitInfo(
    var menu_list: List<MenuListBean>?,
    var shumei_info: DigitalBean?,
    var sync_submit: Boolean?,
)
