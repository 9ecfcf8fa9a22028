/*
 * Six optional fields, each defaulting to null, serialized by PrintNoteJsonAdapter; action stays a
 * raw JSONObject through the JsonJSONObject qualifier.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class PrintNote(
  var title: String? = null,
  var name: String? = null,
  var tips: String? = null,
  var icon: String? = null,
  var highlighticon: String? = null,
  @JsonJSONObject var action: JSONObject? = null) {
}
