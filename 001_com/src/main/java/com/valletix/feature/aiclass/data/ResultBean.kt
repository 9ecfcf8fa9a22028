/*
 * Mutable evaluation result holding scores, recording duration, wavetime and URL, and an optional
 * Detail list, defaulting to zero or null.
 */
package com.valletix.feature.aiclass.data

import com.valletix.evaluatekit.data.Detail
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResultBean {

    /*准确度*/
    var pron = 0F

    /*流畅度*/
    var fluency = 0F
    var score = 0F

    /*录音时长*/
    var audio_dur: Long = 0L

    /*录音url*/
    var audio_url: String? = null

    /*完整度*/
    var integrity: Float = 0F

    var wavetime:Long = 0L

    /*评测详情*/
    var detail: List<Detail>? = null

}
