package com.valletix.utilkit.utils

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject?.isNullOrEmpty(): Boolean = this == null || length() == 0

fun JSONArray?.isNullOrEmpty(): Boolean = this == null || length() == 0

fun JSONObject?.isNotEmpty(): Boolean = this != null && length() > 0

fun JSONArray?.isNotEmpty(): Boolean = this != null && length() > 0

/**
 * Parses the text as a JSON object, or gives null when it is null or not an object.
 */
fun String?.toJSONObjectOrNull(): JSONObject? = try {
    if (this.isNullOrEmpty()) null else JSONObject(this)
} catch (e: Exception) {
    null
}
