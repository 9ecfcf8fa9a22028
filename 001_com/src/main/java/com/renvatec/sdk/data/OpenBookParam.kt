package com.renvatec.sdk.data

import org.json.JSONObject

/**
 * 打开图书的参数，图书id是必须要传递的，其他的有默认值。
 *
 * @property pepExtraInfo 接口扩展信息
 */
data class OpenBookParam @JvmOverloads constructor(
        val bookId: String,
        var pageId: String? = "",
        var pageNo: String? = "",
        var jsonUrl: String? = "",
        var engineType: String? = null,
        var productType: String = "A",
        var pepExtraInfo: JSONObject? = null,
        var userId: String? = null,
)
