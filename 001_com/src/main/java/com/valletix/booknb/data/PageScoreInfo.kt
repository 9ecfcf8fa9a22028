/*
 * Per-page recite and follow scores and finish values, mapped to snake_case JSON keys; each field
 * defaults to 0.
 */
package com.valletix.booknb.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageScoreInfo(
    @Json(name = "recite_score")
    var reciteScore: Int = 0,
    @Json(name = "repeat_score")
    var followScore: Int = 0,
    @Json(name = "recite_finish")
    var reciteFinish: Int = 0,
    @Json(name = "repeat_finish")
    var followFinish: Int = 0
)
