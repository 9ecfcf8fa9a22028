/*
 * Holds a recite evaluation result. Keys missing from the JSON become score 0, null share objects
 * and an empty track list.
 */
package com.valletix.booknb.bean

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class PageReciteEvaluationResult(
    val score: Int? = 0,
    @JsonJSONObject
    val share_button: JSONObject? = null,
    @JsonJSONObject
    val wxshare: JSONObject? = null,
    @JsonJSONObject
    val result_share_button: JSONObject? = null,
    val track_info: List<TrackEvaluationReciteResult> = emptyList(),

    )
