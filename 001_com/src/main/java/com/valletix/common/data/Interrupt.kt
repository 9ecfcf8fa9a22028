package com.valletix.common.data

import com.squareup.moshi.JsonClass

/**
 * 打断布局
 */
@JsonClass(generateAdapter = true)
data class Interrupt(
    val web_url : String? = "",
    val data : List<InterruptData>? = emptyList(),
)
