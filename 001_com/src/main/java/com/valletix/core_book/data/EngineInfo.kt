/*
 * Holds a set of flags, ids, URLs and texts parsed from JSON through a Moshi adapter generated for
 * the class, with every property left mutable after parsing.
 */
package com.valletix.core_book.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EngineInfo(
        var jsonurl: String = "",
        var varidtime: String? = null,
        var isNoBrowsePaidPage: Boolean = false,

        @Json(name = "is_buy") var isBuy: Boolean = false,

        var downloadurl: String? = null,

        @Json(name = "publish_bookid") var publishBookid: String? = null,

        @Json(name = "book_id") var bookId: String = "",

        var catalogueurl: String? = null,

        @Json(name = "is_clickread") var isClickread: Boolean = false,

        @Json(name = "engine_type") var engineType: String = "",

        @Json(name = "detailurl") var detailUrl: String? = null,

        @Json(name = "is_openbook") var isOpenBook: Boolean = false,

        var category_lesson: String? = null,
        var item_title: String? = null,
        var bottom_text: String? = null,
        var order_state: Int = 0,
        var is_exp: Boolean = false,
        var show_star: Boolean = false,
        var is_free: Boolean = false,
        var is_login: Boolean = false,
        var open_page_id: Int? = 0,
        var open_page_no: Int? = null,
        var start_page_id: Int? = -1,
        var end_page_id: Int? = -1,
        var parent_bookid: String? = "",
        var hide_extension_page: Boolean = false,
        var need_report_history: Boolean = false,//是否发送教材播放历史

        var help_video: HelpVideo? = null
        )
