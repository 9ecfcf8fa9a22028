/*
 * Room access to the DownloadInfo table: insert replaces a row with the same id, queryByTaskTag
 * lists every sub-task with a tag, and update and delete match by id.
 */
package com.valletix.network.download.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DownloadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(task: SubDownloadTaskInfo)

    @Delete
    suspend fun delete(task: SubDownloadTaskInfo)

    @Query("SELECT * FROM DownloadInfo WHERE taskTag = :taskTag")
    suspend fun queryByTaskTag(taskTag: String): List<SubDownloadTaskInfo>

    @Update
    suspend fun update(subDownloadTaskInfo: SubDownloadTaskInfo)
}
