/*
 * Holds the state of one download named by tag: source URL, target file, total size, resume
 * support, progress, status and its child downloaders.
 */
package com.valletix.network.download.bean

import com.valletix.network.download.core.download.BaseDownloader
import java.io.File

data class DownloadTaskInfo(
    val tag: String,
    val url: String,
    val saveFile: File,
    val totalSize: Long,
    var isSupportBreakPoint: Boolean = false,
    /**
     * 已完成的大小
     */
    @Volatile
    var completedSize: Long = 0,
    /**
     * 任务的状态
     * @see DownloadStatus
     */
    @Volatile
    var status: Int = DownloadStatus.IDLE,
    /**
     * 子任务
     */
    val subTasks: MutableList<BaseDownloader> = mutableListOf(),
)
