/*
 * Holds a mutable score, zero by default, and an optional list of Detail.
 */
package com.valletix.feature.aiclass.data

import com.valletix.evaluatekit.data.Detail
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyAnswer(
    var score: Int = 0,
    var details: List<Detail>? = null
)
