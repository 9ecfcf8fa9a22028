/*
 * Data holder for a corner button: an optional action as a JSONObject and three optional text
 * fields.
 */
package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class CornerButton(
    @JsonJSONObject val action: JSONObject?,
    val text_1: String?,
    val text_2: String?,
    val text_3: String?
)
