/*
 * Moshi-mapped check-in for one page: page_id is required and status defaults to 0. Each activity
 * map holds CheckInPostResult values, and read_time is a single result.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckInPostBean(
    val page_id: String,
    var status: Int = 0,
    var read: Map<String, CheckInPostResult>? = null,
    var recite: Map<String, CheckInPostResult>? = null,
    var answer_mask: Map<String, CheckInPostResult>? = null,
    var video: Map<String, CheckInPostResult>? = null,
    var exercise: Map<String, CheckInPostResult>? = null,
    var read_time: CheckInPostResult? = null
)
