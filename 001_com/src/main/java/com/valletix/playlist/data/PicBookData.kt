/*
 * Plain Moshi data holder whose fields all default to null, so any missing key is accepted;
 * trans_param goes through the JsonJSONObject adapter.
 */
package com.valletix.playlist.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class PicBookData(
    val videos: MutableList<AIPicBookVideoItem>? = null,
    @JsonJSONObject val trans_param: JSONObject? = null,
    val report_url: String? = null,
    val end_message: String? = null,
)
