/*
 * Downloads a URL as byte-range parts that run concurrently, keeping per-part progress in a
 * database so an interrupted download can resume. download() sends a HEAD request to learn the
 * file name, total size and range support, builds taskInfo, then rangeDownload() either splits the
 * file afresh or resumes the saved parts. A fresh split goes through downloadNewTask and
 * initSubTasks, which compute the ranges and store them only when resuming is possible. The
 * inherited mutex serialises resets with record deletion, and downloadComplete and resetTask clear
 * the stored parts once every part has finished or the data is discarded.
 */
package com.valletix.network.download.core.download

import com.valletix.network.download.bean.DownloadStatus
import com.valletix.network.download.bean.DownloadTaskInfo
import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.db.DownloadDbHelper
import com.valletix.network.download.db.SubDownloadTaskInfo
import com.valletix.network.download.helper.HttpHelper
import com.valletix.network.download.helper.isSupportBreakPoint
import com.valletix.network.download.helper.totalSize
import com.valletix.network.download.listener.DownloadListener
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * 范围下载实现
 */
class RangeDownloadStrategy(
    config: DownloadConfig,
    scope: CoroutineScope,
    listener: DownloadListener? = null
) : DownloadClient(config, scope, listener) {

    override suspend fun download() {
        // Returns early when checkIsDownloading reports true, so a repeated call does not start a
        // second set of parts.
        if (checkIsDownloading()) {
            return
        }

        try {
            val response = HttpHelper.requestHead(config.url)
            if (!response.isSuccessful) {
                LOG.e("download", "download: Request header request failed")
                listener?.onError("下载失败")
                response.close()
                return
            }

            val headers = response.headers
            // The finally block closes the HEAD response even if name resolution or file creation
            // throws; the failure branch above closes it itself.
            val currRequestFile = try {
                val fileName = FileUtil.getFileName(config.url, response = response)
                File(dir, fileName).also { FileUtil.run { it.createFile() } }
            } finally {
                response.close()
            }
            val totalSize = headers.totalSize
            val isSupportBreakPoint = headers.isSupportBreakPoint

            // Resuming is enabled only when the server supports ranges and reports a positive
            // size, so an unknown size leads to one part with no stored record.
            taskInfo = DownloadTaskInfo(
                tag, config.url, currRequestFile, totalSize,
                isSupportBreakPoint && totalSize > 0
            )
            rangeDownload()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops normally instead of being reported
            // to the listener as a download error.
            throw e
        } catch (e: Exception) {
            LOG.e("download", "download: Request header request failed: $e")
            listener?.onError("下载失败")
        }
    }


    /**
     * 范围下载
     */
    private suspend fun rangeDownload() {
        listener?.onStart()
        val queryByTaskTag = DownloadDbHelper.db.downloadDao().queryByTaskTag(taskInfo.tag)
        if (queryByTaskTag.isEmpty()) {
            LOG.d("download", "rangeDownload 初次下载: DownloadConfig = $config; saveFile = ${taskInfo.saveFile}")
            downloadNewTask()
            return
        }

        // A record count other than the expected number of parts, or a missing file, means the
        // saved ranges no longer fit, so everything is discarded and split again.
        val expectedParts = if (taskInfo.totalSize < 1048576L) 1 else threadNumber
        if (queryByTaskTag.size != expectedParts || !taskInfo.saveFile.exists()) {
            LOG.d("download", "rangeDownload 重新分配任务下载: DownloadConfig = $config; saveFile = ${taskInfo.saveFile}")
            // The reset and record deletion run under the mutex so they cannot interleave with the
            // locked block in resetTask.
            mutex.withLock {
                super.resetTask(true)
                queryByTaskTag.forEach {
                    DownloadDbHelper.db.downloadDao().delete(it)
                }
            }
            downloadNewTask()
            return
        }

        LOG.d("download", "rangeDownload 继续下载: DownloadConfig = $config; saveFile = ${taskInfo.saveFile}")
        downloadExistTask(queryByTaskTag)
    }


    /**
     * 下载新的任务
     */
    private suspend fun downloadNewTask() {
        // Deleting an existing file first ensures no bytes from an earlier split remain in the new
        // ranges.
        if (taskInfo.saveFile.exists()) {
            taskInfo.saveFile.delete()
        }
        FileUtil.run { taskInfo.saveFile.createFile() }
        taskInfo.status = DownloadStatus.DOWNLOADING
        initSubTasks()
        taskInfo.subTasks.forEach {
            downloadTask(it)
        }
    }


    /**
     * 添加新的任务, 可打开关闭断点逻辑
     */
    private suspend fun initSubTasks() {
        val threadNum: Int
        val taskSize: Long
        // Files under 1048576 bytes use a single part. For example, 10,000,003 bytes with
        // threadNumber 4 gives taskSize 2,500,000, and the last part adds the remainder of 3 to
        // reach 2,500,003.
        if (taskInfo.totalSize < 1048576L) {
            threadNum = 1
            taskSize = taskInfo.totalSize
        } else {
            taskSize = if (taskInfo.isSupportBreakPoint) {
                threadNum = threadNumber
                taskInfo.totalSize / threadNum
            } else {
                // 无断点信息的逻辑
                threadNum = 1
                taskInfo.totalSize / threadNum
            }
        }

        for (i in 0 until threadNum) {
            val SubTaskSize = if (i == threadNum - 1) {
                (taskSize + taskInfo.totalSize % threadNum)
            } else {
                taskSize
            }

            var startRange = 0L
            // startRange is the sum of the sizes of the parts already added, so for i = 2 in the
            // example it is 5,000,000 and endRange is the inclusive 7,499,999.
            for (index in i downTo 1) {
                startRange += taskInfo.subTasks[index - 1].taskSize
            }
            val endRange = startRange + SubTaskSize - 1

            val taskInfoItemBean = SubDownloadTaskInfo(
                "${taskInfo.tag}-$i",
                config.url,
                taskInfo.tag,
                SubTaskSize,
                0L,
                startRange,
                startRange,
                endRange,
                1000,
                taskInfo.saveFile
            )

            // Non-resumable downloads store no records, so a later run finds none and starts a new
            // task.
            if (taskInfo.isSupportBreakPoint) {
                DownloadDbHelper.db.downloadDao().insert(taskInfoItemBean)
            }

            taskInfo.subTasks.add(
                RangeDownloader(
                    taskInfo.isSupportBreakPoint,
                    taskInfoItemBean, subDownloadListener
                )
            )
        }
    }

    /**
     * 下载已经存在的任务
     */
    private fun downloadExistTask(queryByTaskTag: List<SubDownloadTaskInfo>) {
        taskInfo.status = DownloadStatus.DOWNLOADING
        // Progress resumes from the sum of bytes the stored parts had already completed.
        var completedTotalSize = 0L
        queryByTaskTag.forEach {
            completedTotalSize += it.completedSize
        }
        taskInfo.completedSize = completedTotalSize

        queryByTaskTag.forEach {
            // Each stored part is pointed at the file resolved from the current HEAD response
            // before its downloader is built.
            it.saveFile = taskInfo.saveFile
            val rangeDownloader = RangeDownloader(
                taskInfo.isSupportBreakPoint, it, subDownloadListener)
            taskInfo.subTasks.add(rangeDownloader)
        }

        taskInfo.subTasks.forEach {
            // Parts that already finished are skipped, so only the missing ranges are requested
            // again.
            if (!it.taskIsCompleted()) {
                downloadTask(it)
            }
        }
    }

    /**
     * 下载结束，比较所有的子任务的完成标识符，当子任务都完成的时候将数据库信息清除
     */
    override fun downloadComplete() {
        super.downloadComplete()
        // Records are removed only after every part is complete. Otherwise they stay so the next
        // call can resume.
        if (taskInfo.subTasks.all { it.taskIsCompleted() }) {
            deleteDBTask()
        }
    }

    /**
     * 取消任务，根据参数删除文件和数据库记录
     *
     * * [isDeleteData] 是否删除已经下载数据，包括文件和数据库关于当前 URL 的配置信息
     */
    override fun resetTask(isDeleteData: Boolean) {
        // The reset runs asynchronously in scope, so the file and records may still exist when
        // this method returns.
        scope.launch {
            mutex.withLock {
                super.resetTask(isDeleteData)
                if (taskInfo.saveFile.exists() && isDeleteData) {
                    taskInfo.saveFile.delete()
                }
                if (isDeleteData) {
                    deleteDBTask()
                }
            }
        }
    }

    /**
     * 删除数据库中的子任务记录
     */
    private fun deleteDBTask() {
        // The records are queried again by tag when the launched coroutine runs, so any part
        // inserted before then is also removed.
        scope.launch {
            val queryByTaskTag = DownloadDbHelper.db.downloadDao().queryByTaskTag(taskInfo.tag)
            queryByTaskTag.forEach {
                DownloadDbHelper.db.downloadDao().delete(it)
            }
        }
    }

}
