/*
 * Holds a class ranking entry; only scoreDetails is renamed, binding to the JSON key score_detail,
 * while the other properties use their own names.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.Json

import java.util.ArrayList

data class ClassScore(
    var rank_in_class: Int = 0,
    var name: String? = null,
    var head_img: String? = null,
    var rank: Float = 0f,
    var retcode: String? = null,
    @Json(name = "score_detail") var scoreDetails: ArrayList<ScoreItem>? = null
)
