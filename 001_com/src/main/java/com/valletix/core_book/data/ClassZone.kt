/*
 * Mutable Moshi-mapped record whose fields all default to null, so a missing JSON key leaves null;
 * action goes through the JsonJSONObject-qualified adapter.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
public data class ClassZone(
    var name: String? = null,
    var title: String? = null,
    var coin_number: Int? = null,
    var icon: String? = null,
    var pop_text: String? = null,
    @JsonJSONObject
    val action: JSONObject? = null,
)
