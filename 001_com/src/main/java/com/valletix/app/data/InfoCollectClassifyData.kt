/*
 * Groups a list of InfoCollectData under an optional name, both defaulting to null.
 */
package com.valletix.app.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoCollectClassifyData(
    val classifyName: String? = null,
    val list: MutableList<InfoCollectData>? = null
)
