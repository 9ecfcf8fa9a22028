package com.valletix.webview.data

import com.squareup.moshi.JsonClass

/**
 * [BackControlInfo]
 * 点击返回时候控制信息
 */
@JsonClass(generateAdapter = true)
data class BackControlInfo(
    val action:String?,
    val tip:BackControlInfoTip?,
    val app_handle:Boolean=false
)
