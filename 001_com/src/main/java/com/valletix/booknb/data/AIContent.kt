/*
 * One item of AI content: two raw JSON objects for actions, display strings, and an in_wrong_book
 * flag that can be changed after parsing.
 */
package com.valletix.booknb.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass

import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class AIContent(
    @JsonJSONObject val action: JSONObject?,
    @JsonJSONObject val wrong_book_action: JSONObject?,
    val title: String?,
    val type: String?,
    val icon: String?,
    var in_wrong_book: Boolean?,
    val tips: String?
)
