/*
 * Pairs a track's id and text with its evaluation result, all optional.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostTrackInfo(
    val track_id: String? = null,
    val track_text: String? = null,
    val result: SimpleEvalResult? = null,

    )
