/*
 * Room DAO over the subtask table: rows are inserted or replaced, updated, listed and deleted by
 * url, each call suspending.
 */
package com.renvatec.sdk.nb_tools.download.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DownloadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(subTaskInfo: SubtaskInfo): Long

    @Update
    suspend fun update(subTaskInfo: SubtaskInfo)

    /**
     * Rows come back in ascending startPosition, not insertion order.
     */
    @Query("SELECT * FROM subtask WHERE url = :url ORDER BY startPosition")
    suspend fun queryByTaskUrl(url: String): List<SubtaskInfo>

    @Query("DELETE FROM subtask WHERE url = :url")
    suspend fun deleteByUrl(url: String)
}
