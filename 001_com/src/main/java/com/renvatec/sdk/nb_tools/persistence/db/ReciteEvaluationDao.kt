/*
 * Room DAO for nb_track_recite_evaluation_table, the recite counterpart of the follow DAO but
 * without update or entity delete. Its lookups return the shared TrackEvaluation shape.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ReciteEvaluationDao : EvaluationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(evaluation: RoomTrackReciteEvaluation)
    /**
     * Clears a whole page of a book for all users, because the query has no userId condition.
     */
    @Query("DELETE FROM nb_track_recite_evaluation_table WHERE bookId = :bookId and pageId = :pageId")
    suspend fun delete(bookId: String, pageId: Long)
    /**
     * An empty pageIds array matches no row.
     */
    @Query("SELECT * from nb_track_recite_evaluation_table WHERE userId = :userId AND bookId = :bookId AND pageId IN (:pageIds)")
    override suspend fun getPageEvaluation(userId: String, bookId: String, pageIds: LongArray): List<TrackEvaluation>
    @Query("SELECT * from nb_track_recite_evaluation_table WHERE userId = :userId AND bookId = :bookId AND track_id IN (:trackIds)")
    override suspend fun getTrackEvaluation(userId: String, bookId: String, trackIds: IntArray): List<TrackEvaluation>
}
