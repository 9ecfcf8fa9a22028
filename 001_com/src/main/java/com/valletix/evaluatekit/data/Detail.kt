/*
 * Holds a word, its chWord and a score, all nullable strings.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Detail(
    var word: String?=null,
    var chWord: String?=null,
    var score: String?=null
)
