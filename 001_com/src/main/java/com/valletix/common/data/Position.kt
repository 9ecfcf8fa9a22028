package com.valletix.common.data

import com.squareup.moshi.JsonClass

/**
 * Position of a content item as fractions of the exercise area.
 */
@JsonClass(generateAdapter = true)
data class Position(
    var left: Float = 0f,
    var top: Float = 0f,
    var width: Float = 0f,
    var height: Float = 0f
)
