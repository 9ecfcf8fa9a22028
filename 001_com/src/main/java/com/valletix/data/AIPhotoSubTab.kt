/*
 * Holds one sub-tab of an AI photo entry, with every field optional.
 */
package com.valletix.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AIPhotoSubTab(
    val book_id: String? = null,
    val title:String? = null,
    val ai_product_id: Int? = null,
    val ai_product_url: String? = null,
)
