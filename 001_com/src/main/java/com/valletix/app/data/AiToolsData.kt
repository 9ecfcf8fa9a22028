/*
 * Model for AI tools data: a command, four image strings, an AiToolsItem list and a raw tga_event
 * object, each null when absent.
 */
package com.valletix.app.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class AiToolsData(
    val command: String?=null,
    val top_image: String?=null,
    val middle_image: String?=null,
    val bottom_image: String?=null,
    val close_image: String?=null,
    val tools: List<AiToolsItem>?=null,
    @JsonJSONObject val tga_event: JSONObject?=null
)
