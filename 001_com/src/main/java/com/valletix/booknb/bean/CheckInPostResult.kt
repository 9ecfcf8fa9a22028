/*
 * Holds one decoded result record whose eleven fields are all nullable and default to null, so any
 * subset of keys may be absent.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckInPostResult(
  val score: Int? = null,
  val status: Int? = null,
  val track_info: List<PostTrackInfo>? = null,
  val object_value: String? = null,
  val answer_result: String? = null,
  val object_type: String? = null,
  val object_id: String? = null,
  val exercise_control_id: String? = null,
  val exercise_control_status: Int? = null,
  val video_duration: Long? = null,
  val video_length: Long? = null
)
