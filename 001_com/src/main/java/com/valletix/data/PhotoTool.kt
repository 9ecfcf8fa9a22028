/*
 * Moshi-serialized group name with its list of PhotoToolItem entries, both nullable.
 */
package com.valletix.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoTool(
    val group: String?,
    val list: List<PhotoToolItem>?
)
