/*
 * Moshi-mapped group payload: JSON keys hide_tag and kefu fill hideTag and support, and absent
 * fields take defaults.
 */
package com.valletix.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookGroup(
    val group: Group? = null,
    @Json(name = "hide_tag") val hideTag: Boolean = false,
    @Json(name = "kefu") val support: Support? = null,
    val search: Search? = null
)
