/*
 * Room data access for per-URL download segments: rows are written with insert or update, and read
 * back or cleared by URL.
 */
package com.valletix.download.database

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
     * Ordering by startPosition returns the segments in file order.
     */
    @Query("SELECT * FROM download_subtask WHERE url = :url ORDER BY startPosition")
    suspend fun queryByTaskUrl(url: String): List<SubtaskInfo>

    @Query("DELETE FROM download_subtask WHERE url = :url")
    suspend fun deleteByUrl(url: String)
}
