/*
 * Holds three optional strings read from JSON by a Moshi-generated adapter.
 */
package com.valletix.webview.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebAnimResource(
    val ai_product_id: String?,
    val background_image: String?,
    val lottie_zip: String?
)
