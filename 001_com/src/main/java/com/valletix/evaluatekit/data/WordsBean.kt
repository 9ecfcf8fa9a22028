/*
 * Holds a word, its scores, charType and parts; every field defaults to null.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WordsBean(
        var word: String? = null,
        var scores: ScoreBean? = null,
        val charType: Int? = null,
        var word_parts: MutableList<WordPartsBean>? = null
)
