/*
 * Holds a rectangle of four floats, all zero by default, nested in MicphoneIconPoint.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Percent(
    val x: Float = 0f,
    val y: Float= 0f,
    val width: Float= 0f,
    val height: Float= 0f
)
