/*
 * Data class holding track id, sub-track id and update time, forwarding both ids to the
 * RoomTrackReciteEvaluation constructor.
 */
package com.valletix.booknb.bean

import com.renvatec.sdk.nb_tools.persistence.db.RoomTrackReciteEvaluation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackEvaluationReciteResult(
        override val track_id: Int,
        override val sub_track_id: Int,
        val update_time: String
): RoomTrackReciteEvaluation("", "", 0L, track_id, sub_track_id)
