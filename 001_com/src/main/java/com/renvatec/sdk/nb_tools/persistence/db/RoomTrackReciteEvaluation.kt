/*
 * Declares a Room entity for recite evaluations, with rows keyed by user, book, page, track and
 * sub-track together, and marked for a Moshi adapter; its constructor forwards all five values to
 * TrackEvaluation unchanged.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Entity
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "nb_track_recite_evaluation_table", primaryKeys = ["userId", "bookId", "pageId", "track_id", "sub_track_id"])
open class RoomTrackReciteEvaluation (
  override var userId: String = "",
  override var bookId: String,
  override var pageId: Long,
  override val track_id: Int,
  override val sub_track_id: Int
) : TrackEvaluation (
  userId = userId,
  bookId = bookId,
  pageId = pageId,
  track_id = track_id,
  sub_track_id = sub_track_id
)
