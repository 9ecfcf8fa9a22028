/*
 * Wraps an optional JSONObject; ReturnButtonJsonAdapter reads and writes it as "action".
 */
package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class ReturnButton(@JsonJSONObject val action: JSONObject?)
