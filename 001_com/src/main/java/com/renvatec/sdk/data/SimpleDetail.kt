/*
 * Holds a word, its chWord and a score, each an optional string read by Moshi.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleDetail(
    var word: String? = null,
    var chWord: String? = null,
    var score: String? = null
)
