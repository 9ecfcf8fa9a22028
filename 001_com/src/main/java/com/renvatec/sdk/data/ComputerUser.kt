/*
 * Holds an optional JSON action object and optional icon, title and highlight-icon strings for
 * Moshi parsing.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class ComputerUser(
    @JsonJSONObject
    var action: JSONObject?=null,
    val icon: String?=null,
    val title: String?=null,
    val highlighticon: String?=null

)
