package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Dao

@Dao
interface FollowEvaluationDao : EvaluationDao {
    suspend fun insert(evaluation: RoomTrackFollowEvaluation)
    suspend fun delete(evaluation: RoomTrackFollowEvaluation)
    suspend fun update(evaluation: RoomTrackFollowEvaluation)
    suspend fun delete(bookId: String, pageId: Long)
}
