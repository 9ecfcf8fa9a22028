/*
 * Immutable Moshi model of seven optional fields, each defaulting to null, whose action is read as
 * a JSONObject through a JsonJSONObject-qualified adapter.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class BookDownload(
  val icon: String? = null,
  val icon_grey: String? = null,
  val icon_downloading: String? = null,
  val title: String? = null,
  val disable_title: String? = null,
  val downloading_title: String? = null,
  @JsonJSONObject val action: JSONObject? = null
)
