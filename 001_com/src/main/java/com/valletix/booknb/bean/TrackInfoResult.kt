/*
 * Holds one evaluation result with four integer scores, a list of EvaluationDetail entries and a
 * mutable audio URL that defaults to empty; Moshi generates its JSON adapter.
 */
package com.valletix.booknb.bean

import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDetail
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackInfoResult(val score: Int,
                           val pron: Int,
                           val fluency: Int,
                           val integrity: Int,
                           val detail: List<EvaluationDetail>,
                           var audio_url: String = "")
