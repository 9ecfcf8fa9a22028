/*
 * Holds two nullable strings without defaults, marked for generated Moshi adapters.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaInfo(
    val content_type: String?,
    val full_url: String?
)
