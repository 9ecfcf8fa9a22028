/*
 * Builds a JsonJSONObject instance so adapters can ask Moshi for the qualified JSONObject adapter.
 */
package com.valletix.feature.aiclass.data

import com.valletix.utilkit.json.JsonJSONObject

internal fun JsonJSONObjectAnnotation(): JsonJSONObject = JsonJSONObject()
