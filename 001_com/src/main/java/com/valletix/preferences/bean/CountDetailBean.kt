/*
 * Holds a total count and a per-key integer breakdown for Moshi JSON.
 */
package com.valletix.preferences.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountDetailBean(
    var count: Int,
    val details: Map<String, Int>
)
