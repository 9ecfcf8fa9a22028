/*
 * Moshi JSON model with four mutable, optional text and URL fields, each null by default.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Analyse(
    var simple_text: String? = null,
    var rich_text_url: String? = null,
    var audio_url: String? = null,
    var video_url: String? = null
)
