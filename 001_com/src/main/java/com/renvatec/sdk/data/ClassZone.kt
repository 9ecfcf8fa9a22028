/*
 * Moshi-generated model for a zone entry with display text, coin count, icon and an action kept as
 * a JSONObject.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class ClassZone(
    var name: String? = null,
    var title: String? = null,
    var coin_number: Int? = null,
    var icon: String? = null,
    var pop_text: String? = null,
    @JsonJSONObject
    val action: JSONObject? = null
)
