/*
 * Holds nine nullable properties, all defaulting to null, that ContentInfoJsonAdapter maps to JSON
 * keys of the same names; @JvmOverloads adds Java constructor overloads.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentInfo @JvmOverloads constructor(
    val cid: String? = null,
    val page: String? = null,
    val schedule_member_id: Int? = null,
    val task_id: Int? = null,
    val milesson_id: Int? = null,
    val exercise_id: Int? = null,
    val milesson_item_id: String? = null,
    val video_id: Int? = null,
    var last_time: Double? = null,
)
