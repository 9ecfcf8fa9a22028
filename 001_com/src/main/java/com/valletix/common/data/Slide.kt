/*
 * Holds one slide's section name, its shapes and a hidden flag, all nullable.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Slide(
  val section: String?,
  val shapes: List<Shape>?,
  val hidden: Int?
)
