/*
 * Mutable evaluation result: four float scores defaulting to zero, plus an optional detail list
 * and audio_url.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SimpleEvalResult {
    var score: Float = 0f
    var pron: Float = 0f
    var fluency: Float = 0f
    var integrity: Float = 0f
    var detail: List<SimpleDetail>? = null
    var audio_url: String? = null

}
