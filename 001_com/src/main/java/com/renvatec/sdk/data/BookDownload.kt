package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * 说明：bookdownload
 */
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
