/*
 * Holds a text part with begin and end indices; Moshi generates its JSON adapter.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WordPartsBean(
    var beginIndex: Int = 0,
    var endIndex: Int = 0,
    var part: String? = null
)
