/*
 * Mutable evaluation result mapped by field name: audio_url, wavetime, audio_dur, float scores
 * integrity, fluency, pron and score, and detail list.
 */
package com.valletix.booknb.data

import com.valletix.evaluatekit.data.Detail
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResultBean {
    var wavetime: Long = 0
    var audio_url: String? = null
    var integrity = 0f
    var fluency = 0f
    var pron = 0f
    var score = 0f
    var audio_dur: Long = 0
    var detail: List<Detail>? = null
}
