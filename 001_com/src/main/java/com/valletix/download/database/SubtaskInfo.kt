package com.valletix.download.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.valletix.download.bean.DownloadStatus

/**
 * 存入数据库的文件分段任务信息
 * @param id 主键ID，自增
 * @param url 下载地址
 * @param startPosition 起始位置
 * @param currentPosition 下载进度
 * @param endPosition 结束位置
 * @param status 任务状态
 */
@Entity(tableName = "download_subtask")
data class SubtaskInfo(
    val url: String,
    val startPosition: Long,
    var currentPosition: Long,
    val endPosition: Long,
    var status: Int, // 单个分段的状态
    @PrimaryKey(autoGenerate = true) var id: Long = 0
) {

    /**
     * 分段任务是否已经完成
     */
    fun taskComplete(): Boolean {
        // A segment counts as done once it reaches endPosition, or when status is 1001, whichever
        // happens first.
        return currentPosition == endPosition || status == DownloadStatus.COMPLETED
    }
}
