/*
 * Data class holding a single JSONObject action.
 */
package com.valletix.aicamera.data

import org.json.JSONObject

data class HttpCommandEvent(
    val action: JSONObject,
)
