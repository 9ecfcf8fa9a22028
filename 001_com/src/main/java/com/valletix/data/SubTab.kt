/*
 * Four nullable tab fields; @JsonClass makes Moshi use SubTabJsonAdapter for them.
 */
package com.valletix.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubTab(
    val ai_product_id: Int?,
    val ai_product_url: String?,
    val book_id: String?,
    val title: String?
)
