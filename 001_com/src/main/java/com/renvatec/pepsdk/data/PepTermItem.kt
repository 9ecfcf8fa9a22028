package com.renvatec.pepsdk.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 学期分类
 */
@JsonClass(generateAdapter = true)
data class PepTermItem(
    val term: String? = null,
    @Json(name = "textbooks")
    val bookList: MutableList<PepBookItem>? = null,
)
