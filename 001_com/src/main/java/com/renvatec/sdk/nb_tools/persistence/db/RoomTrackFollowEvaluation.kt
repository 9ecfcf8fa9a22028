/*
 * Room entity with a generated Moshi adapter, storing the TrackEvaluation fields in
 * nb_track_follow_evaluation_table and passing each constructor value to the superclass.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.squareup.moshi.JsonClass

/**
 * Five-column composite key: one row per combination of user, book, page, track and sub-track.
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "nb_track_follow_evaluation_table", primaryKeys = ["userId", "bookId", "pageId", "track_id", "sub_track_id"])
open class RoomTrackFollowEvaluation(
    @ColumnInfo(name = "userId")
    override var userId: String = "",
    @ColumnInfo(name = "bookId")
    override var bookId: String,
    @ColumnInfo(name = "pageId")
    override var pageId: Long,
    @ColumnInfo(name = "track_id")
    override val track_id: Int,
    @ColumnInfo(name = "sub_track_id")
    override val sub_track_id: Int

) : TrackEvaluation(
        userId, bookId,
        pageId,
        track_id,
        sub_track_id
    )
