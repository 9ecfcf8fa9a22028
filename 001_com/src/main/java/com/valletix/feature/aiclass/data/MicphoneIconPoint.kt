/*
 * Holds floats for position, size, dpi and content scale, all zero by default, plus an optional
 * nested Percent.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MicphoneIconPoint(
    val x: Float = 0f,
    val y: Float= 0f,
    val width: Float= 0f,
    val height: Float= 0f,
    val dpi: Float= 0f,
    val contentScale: Float= 0f,
    val percent: Percent?= null
)
