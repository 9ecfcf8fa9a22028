/*
 * JSON model pairing an optional command string with an optional URL.
 */
package com.valletix.network.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Support(
    val command: String? = null,
    val url: String? = null
)
