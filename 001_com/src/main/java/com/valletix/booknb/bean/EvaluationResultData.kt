/*
 * Moshi model for an evaluation result: required score, page ID and track list, plus three
 * optional counts and a result string defaulting to null.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class  EvaluationResultData(
    val recite_result: String? = null,
    val recite_count: Int? = null,
    val repeat_count: Int? = null,
    val repeat_good_count: Int? = null,
    var score: Int,
    val page_id: String,
    val track_info: List<UploadTrackInfo>
)
