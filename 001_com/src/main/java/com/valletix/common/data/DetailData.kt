/*
 * Holds per-category maps of DetailBean plus one read_time bean; each map defaults to an empty
 * HashMap, while read_time has no default.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailData(
  var read: Map<String, DetailBean>? = HashMap(),
  var recite: Map<String, DetailBean>? = HashMap(),
  var exercise: Map<String, DetailBean>? = HashMap(),
  var answer_mask: Map<String, DetailBean>? = HashMap(),
  var read_time: DetailBean?,
  var video: Map<String, DetailBean>? = HashMap()
)
