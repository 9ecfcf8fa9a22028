/*
 * Room entity for one download sub-task, one DownloadInfo row per id, with its URL, group tag,
 * sizes and byte positions.
 */
package com.valletix.network.download.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.File

@Entity(tableName = "DownloadInfo")
data class SubDownloadTaskInfo(
    @PrimaryKey var id: String,
    var url: String,
    var taskTag: String,
    var taskSize: Long,
    var completedSize: Long,
    var startPosition: Long,
    var currentPosition: Long,
    var endPosition: Long,
    @Volatile var status: Int,
    @Ignore
    var saveFile: File? = null
) {

    /**
     * Leaves every column empty or zero and saveFile null, since saveFile is not stored.
     */
    constructor() : this("", "", "", 0, 0, 0, 0, 0, 0)

    companion object {
        /**
         * 创建一个普通的数据
         */
        fun createNormalData(id: String, url: String, file: File): SubDownloadTaskInfo {
            // Starts with an empty tag, every size and position at 0, and status 1000.
            return SubDownloadTaskInfo(
                id,
                url,
                "",
                0,
                0,
                0,
                0,
                0,
                1000,
                file
            )
        }
    }
}
