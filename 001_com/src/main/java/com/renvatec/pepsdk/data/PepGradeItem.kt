package com.renvatec.pepsdk.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 年级
 */
@JsonClass(generateAdapter = true)
data class PepGradeItem(
    @Json(name = "gradename")
    val gradeName: String? = null,

    @Json(name = "grade")
    val termList: MutableList<PepTermItem>? = null,
)
