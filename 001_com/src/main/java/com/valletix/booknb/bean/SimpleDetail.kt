/*
 * Holds one detail entry: word, char and score, each optional.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleDetail(
    var word: String? = null,
    var char: String? = null,
    var score: String? = null,
)
