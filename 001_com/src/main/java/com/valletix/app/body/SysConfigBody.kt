/*
 * Request body posted for system config: screen size and OS version strings plus two raw JSON
 * objects handled by a qualified adapter.
 */
package com.valletix.app.body

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class SysConfigBody(
    val screen_width: String?,
    val screen_height: String?,
    val os_version: String?,
    @JsonJSONObject val resource_info:JSONObject?,
    @JsonJSONObject val trans_param:JSONObject?,
)
