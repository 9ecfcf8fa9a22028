/*
 * Moshi-serialized item whose action field goes through the JsonJSONObject qualifier, while the
 * trailing fields take their Kotlin defaults when missing from the JSON.
 */
package com.valletix.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * Only result_web_url and result_url are var, so they can be reassigned after parsing.
 */
@JsonClass(generateAdapter = true)
data class PhotoToolItem(
    val ai_product_id: Int?,
    var result_web_url: String?,
    var result_url: String?,
    val image: String?,
    val sub_tabs: List<SubTab>?,
    val title: String?,
    @JsonJSONObject
    val action: JSONObject?,
    val subjects:List<String>?=null,
    val command:String?=null,
    val type_name:String?=null,
    val show_example:Boolean=true,
    val whole_page_mode:Boolean=true,
    val max_count:Int=5,
    val history_url:String?=null
)
