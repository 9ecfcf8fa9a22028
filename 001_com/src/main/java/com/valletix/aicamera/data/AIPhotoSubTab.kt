/*
 * Moshi-serialisable tab record whose four nullable fields all default to null.
 */
package com.valletix.aicamera.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AIPhotoSubTab(
    val book_id: String? = null,
    val title: String? = null,
    val ai_product_id: Int? = null,
    val ai_product_url: String? = null,
)
