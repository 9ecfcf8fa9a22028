/*
 * Holds a list of categories with a hide flag and a selected index, defaulting to false, an empty
 * list and 0.
 */
package com.valletix.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Group(
    val hide: Boolean = false,
    val list: List<Category> = emptyList(),
    @Json(name = "select_index")
    val selectIndex: Int = 0,
)
