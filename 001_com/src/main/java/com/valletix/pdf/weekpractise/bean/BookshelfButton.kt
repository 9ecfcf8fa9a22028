/*
 * A Moshi-serialized bookshelf button whose fields all default to null; action is read as a
 * JSONObject through the JsonJSONObject-qualified adapter.
 */
package com.valletix.pdf.weekpractise.bean

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class BookshelfButton(
    @JsonJSONObject
    var action: JSONObject? = null,
    val text: String? = null,
    val disable_text: String? = null,
    val icon: String? = null,
    val icon_grey: String? = null,
    val highlighticon: String? = null,
)
