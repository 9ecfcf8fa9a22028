/*
 * Holds the book and reading-engine settings decoded from JSON by a Moshi-generated adapter, with
 * @Json mapping snake_case keys onto camelCase properties. Every property is a mutable var with a
 * default, so a missing key leaves that default in place. Only isBuy is computed: its getter ORs
 * the stored flag with EngineType.isV4(engineType).
 */
package com.renvatec.sdk.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The page-id defaults differ on purpose: open_page_id starts at 0, while start_page_id and
 * end_page_id start at -1. A decoded isBuy of false still reads as true whenever EngineType.isV4
 * accepts engineType.
 */
@JsonClass(generateAdapter = true)
data class EngineInfo(
    var jsonurl:String="",
    var timestamp:String = "",
    var varidtime: String? = null,
    var isNoBrowsePaidPage:Boolean = false,
    var downloadurl: String? = null,
    @Json(name = "publish_bookid")
    var publishBookid: String? = null,
    @Json(name = "book_id")
    var bookId:String = "",
    var catalogueurl: String? = null,
    @Json(name = "is_clickread")
    var isClickread: Boolean = false,
    @Json(name = "engine_type")
    var engineType:String = "",
    @Json(name = "detailurl")
    var detailUrl: String? = null,
    @Json(name = "is_openbook")
    var isOpenBook: Boolean = false,
    var category_lesson: String? = null,
    var item_title: String? = null,
    var order_state: Int = 0,
    var is_exp: Boolean = false,  // 是否体验
    var show_star: Boolean = false, //是否展示点读评分
    var is_free: Boolean = false,//是否全部免费
    var is_login: Boolean = false,//是否登录验证
    var open_page_id: Int? =0,//打开书籍页码id（externnal id）

    var open_page_no: Int? = null, //打开书籍页码(implicit no)
    var start_page_id: Int? = -1,//电子书文件起始页码id 客户端越界判断 ( 如果文件中1页内容都没有，则start_page_id、end_page_id都为-1))
    var end_page_id: Int? = -1,//电子书文件结束页码id
    var parent_bookid:String? = "",//上级书籍id
    var hide_extension_page: Boolean = false,//是否隐藏所有添充页

    var need_report_history: Boolean = false,//回源上报

    var help_video: HelpVideo? = null,
){
    // V4 engines always count as bought
    @Json(name = "is_buy")
    var isBuy: Boolean = false
        get() = field || EngineType.isV4(engineType)
}
