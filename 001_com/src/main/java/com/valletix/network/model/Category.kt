/*
 * Holds one category entry from JSON; every property is a nullable string defaulting to null, and
 * book_type maps to bookType.
 */
package com.valletix.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
    @Json(name = "book_type")
    val bookType: String? = null,

    /**
     * 分类icon
     */
    val icon: String? = null,
    val id: String? = null,
    val name: String? = null,
    val url: String? = null,
)
