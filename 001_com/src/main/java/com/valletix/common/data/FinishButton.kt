/*
 * Moshi model holding a nullable action JSON object and two nullable strings.
 */
package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class FinishButton(@JsonJSONObject val action: JSONObject?, val button_text: String?, val text: String?)
