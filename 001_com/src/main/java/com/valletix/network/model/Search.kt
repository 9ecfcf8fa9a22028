/*
 * JSON model of search keywords and a search URL read from searchurl.
 */
package com.valletix.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Search(
    val keywords: List<String> = listOf(),
    @Json(name = "searchurl")
    val searchUrl: String? = null
)
