package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Dao

@Dao
interface ReciteEvaluationDao : EvaluationDao {
    suspend fun insert(evaluation: RoomTrackReciteEvaluation)
    suspend fun delete(bookId: String, pageId: Long)
}
