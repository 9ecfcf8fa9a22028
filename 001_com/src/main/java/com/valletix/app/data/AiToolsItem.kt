/*
 * Data holder with seven nullable fields, each defaulting to null, which Moshi's generated adapter
 * reads and writes.
 */
package com.valletix.app.data

import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class AiToolsItem(
    val name: String? = null,
    val title: String? = null,
    val image: String? = null,
    val backgroundColor: String? = null,
    val action: JSONObject? = null,
    val tip_icon: String? = null,
    val type: String? = null
)
