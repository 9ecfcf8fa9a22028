/*
 * Open holder for one track's evaluation: bookId, pageId, track_id and sub_track_id are required,
 * userId defaults to empty, other fields are optional, and @JvmOverloads adds Java overloads.
 */
package com.renvatec.sdk.nb_tools.persistence.db

open class TrackEvaluation @JvmOverloads constructor(
    open var userId: String = "",
    open val bookId: String,
    open val pageId: Long,
    open val track_id: Int,
    open val sub_track_id: Int,
    var score: Int? = null,
    var timestamp: Long = 0,
    var batchId: Long = 0,
    var pron: Int? = null,
    var fluency: Int? = null,
    var integrity: Int? = null,
    var local_path: String? = null,
    var audio_url: String? = null,
    var track_text: String? = null,
    var detail: List<EvaluationDetail>? = null
)
