/*
 * Holds one optional answered_image string read from JSON.
 */
package com.valletix.booknb.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnswerData(
    val answered_image: String?,)
