/*
 * A Room row for one byte range of a download, with the position it has reached so far and a
 * status code.
 */
package com.renvatec.sdk.nb_tools.download.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "subtask")
data class SubtaskInfo(
    @ColumnInfo val url: String,
    @ColumnInfo val startPosition: Long,
    @ColumnInfo var currentPosition: Long,
    @ColumnInfo val endPosition: Long,
    @ColumnInfo var status: Int,
    @PrimaryKey(autoGenerate = true) var id: Long = 0
) {
    /**
     * A subtask counts as done when it has reached its end offset or its status is 1001.
     */
    fun taskComplete() = currentPosition == endPosition || status == 1001
}
