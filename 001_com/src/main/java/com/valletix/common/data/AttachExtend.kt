/*
 * Attachment data whose four fields all default to null when missing from JSON.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttachExtend(
  val duration: Int? = null,
  val wh_ratio: Float? = null,
  val thumb_url: String? = null,
  val size: Int? = null
)
