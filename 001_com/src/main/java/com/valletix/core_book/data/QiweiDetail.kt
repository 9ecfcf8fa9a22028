/*
 * Holds one entry of QiweiBean's list, with all five properties defaulting to null, and trigger
 * and tga_event read through the JsonJSONObject-qualified adapter.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class QiweiDetail(
    var message: String? = null,
    var content_id: String? = null,
    @JsonJSONObject var trigger: JSONObject? = null,
    @JvmField var rightbtn: String? = null,
    @JsonJSONObject var tga_event: JSONObject? = null
)
