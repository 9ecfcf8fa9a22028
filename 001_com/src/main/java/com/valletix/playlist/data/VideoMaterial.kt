/*
 * Immutable holder for a video's optional action payload and title, serialized through Moshi.
 */
package com.valletix.playlist.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class VideoMaterial(
    @JsonJSONObject val action: JSONObject? = null,
    val title: String? = null
)
