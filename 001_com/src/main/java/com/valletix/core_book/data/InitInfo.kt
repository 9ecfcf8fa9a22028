/*
 * Holds three nullable properties without defaults, so callers must pass all three.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) //添加 @JsonClass 注解来启用代码生成功能
data class InitInfo(
    var menu_list: List<MenuListBean>?,
    var shumei_info: DigitalBean?,
    var sync_submit: Boolean?
)
