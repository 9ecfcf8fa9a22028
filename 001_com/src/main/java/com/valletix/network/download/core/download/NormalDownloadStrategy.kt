/*
 * Runs a download as one stream with no breakpoint resume: it creates the target file, records a
 * task of unknown size (-1), and attaches a single NormalDownloader as the only sub-task before
 * passing it to downloadTask. Reset runs the base reset under the shared mutex, then deletes an
 * unfinished file.
 */
package com.valletix.network.download.core.download

import com.valletix.network.download.bean.DownloadStatus
import com.valletix.network.download.bean.DownloadTaskInfo
import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.db.SubDownloadTaskInfo
import com.valletix.network.download.listener.DownloadListener
import com.valletix.utils.FileUtil
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * 不使用分片功能的策略
 *
 */
internal class NormalDownloadStrategy(
    config: DownloadConfig,
    scope: CoroutineScope,
    listener: DownloadListener? = null
) : DownloadClient(config, scope, listener) {


    override suspend fun download() {
        // Returns at once when a download is already running, so a second call creates no new file
        // or task record.
        if (checkIsDownloading()) {
            return
        }
        val dir = this.dir
        val fileName = FileUtil.getFileName(config.url, UUID.randomUUID().toString())
        val file = File(dir, fileName)
        FileUtil.run { file.createFile() }
        taskInfo = DownloadTaskInfo(tag, config.url, file, -1L, isSupportBreakPoint = false)
        // The "-0" suffix on the tag marks the one and only sub-task.
        val subTask = SubDownloadTaskInfo.createNormalData(tag + "-" + 0, config.url, file)
        val subDownloadListener = subDownloadListener
        val normalTask = NormalDownloader(false, subTask, subDownloadListener)
        taskInfo.subTasks.add(normalTask)
        // 1002: downloading
        taskInfo.status = DownloadStatus.DOWNLOADING
        downloadTask(normalTask)
    }

    /**
     * 重置下载任务
     */
    override fun resetTask(isDeleteData: Boolean) {
        // Returns before the reset runs, so callers cannot assume the file is gone when this call
        // returns.
        scope.launch {
            mutex.withLock {
                super.resetTask(isDeleteData)
                // 1001: download complete
                if (taskInfo.saveFile.exists() && taskInfo.status != DownloadStatus.COMPLETED) {
                    taskInfo.saveFile.delete()
                }
            }
        }
    }
}
