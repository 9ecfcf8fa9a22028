/*
 * Moshi generates the JSON adapter for this response. Each field has a default, so missing keys
 * become 0 or null.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseNetResult(
    val errcode: Int = 0,
    val errmsg: String? = null,
    val status: String? = null,
    val error_code: Int = 0,
    val error_desc: String? = null,
    val retcode: String? = null,
    val description: String? = null,
    val result_url: String? = null,
    val wx_share: String? = null
)
