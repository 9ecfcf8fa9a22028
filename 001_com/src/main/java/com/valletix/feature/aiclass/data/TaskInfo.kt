/*
 * Holds optional task identifiers plus a trans_param JSONObject; every field defaults to null, and
 * trans_param is serialized through the adapter qualified by JsonJSONObject.
 */
package com.valletix.feature.aiclass.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass

import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class TaskInfo(
    val task_id: String? = null,
    val business: String? = null,
    val milesson_item_id: String? = null,
    val book_id: String? = null,
    @JsonJSONObject
    var trans_param: JSONObject? = null
)
