/*
 * Holds DetailBean entries grouped by string key for read, recite, exercise, answer_mask and
 * video, plus one read_time entry; only read_time lacks a default.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailData(
    var read: MutableMap<String, DetailBean>? = mutableMapOf(),
    var recite: MutableMap<String, DetailBean>? = mutableMapOf(),
    var exercise: MutableMap<String, DetailBean>? = mutableMapOf(),
    var answer_mask: MutableMap<String, DetailBean>? = mutableMapOf(),
    var read_time: DetailBean?,
    var video: MutableMap<String, DetailBean>? = mutableMapOf()
)
