/*
 * A Moshi-serializable record holding an item's text, translation, audio bounds, and follow and
 * recite scores and results.
 */
package com.renvatec.sdk.bookreader.data

import com.valletix.evaluatekit.data.EvalResult
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Evaluation(
    var id: Int=0,
    var evaluation: String?=null,
    var text: String?=null,
    var trans: String?=null,
    var audio_end: Long=0,
    var followScore: Float? = null,
    var reciteScore: Float? = null,
    var followEvaluation:EvalResult? = null,
    var reciteEvaluation:EvalResult? = null,
){
    // Stored in seconds, read back in milliseconds
    var audio_start: Float = 0f
        get() = field*1000
    /**
     * `audio_start` already reads back in milliseconds, so a start of 1.5 and an `audio_end` of
     * 4000 give a duration of 4000 - 1500 = 2500.
     */
    val audioDuration: Long
        get() = audio_end - audio_start.toLong()
}
