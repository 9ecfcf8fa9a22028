/*
 * Moshi-parsed follow-evaluation result whose two ids override the Room base properties and are
 * passed to its constructor, other arguments fixed.
 */
package com.valletix.booknb.bean

import com.renvatec.sdk.nb_tools.persistence.db.RoomTrackFollowEvaluation
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackEvaluationFollowResult(
    override val track_id: Int,
    override val sub_track_id: Int,
    val update_time: String,
) : RoomTrackFollowEvaluation("", "", 0, track_id, sub_track_id)
