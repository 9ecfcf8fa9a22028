/*
 * Six nullable fields, mapped to JSON keys with the same snake_case names.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PngCopy(
        val has_origin: Boolean?,
        val origin: Origin?,
        val rel_path: String?,
        val full_url: String?,
        val is_gif: Boolean?,
        val gif: Gif?
)
