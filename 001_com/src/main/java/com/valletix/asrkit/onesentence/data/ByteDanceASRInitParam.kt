/*
 * Recognizer init settings for Moshi: appId and token are required, while resourceId, address and
 * uri may be null.
 */
package com.valletix.asrkit.onesentence.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class ByteDanceASRInitParam(
    val appId: String,
    val token: String,
    val resourceId: String?,
    val address: String?,
    val uri: String?
)
