/*
 * Moshi-mapped post reply: an overall score and per-track id, text and evaluation result, decoded
 * by the generated adapters.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DigitalPostResult {
    var score:Int = 0
    /**
     * Stays null when the key is absent from the JSON.
     */
    var track_info:MutableList<TrackInfo>?=null

    @JsonClass(generateAdapter = true)
    class TrackInfo{
        var track_id:String?=null
        var track_text:String?=null
        var result:SimpleEvalResult?=null
    }
}
