/*
 * Downloads one URL to a destination file. A HEAD request, made only when resume or parallel
 * ranges are allowed, decides whether the download can resume and whether it is split into byte
 * ranges. Each range is fetched concurrently by a RangeDownloader into a shared temp file. Range
 * rows are stored through the DAO only when resume is supported, so a later download() can reuse
 * them when their count and the temp file still match. Downloaders send byte deltas over a channel
 * into the shared downloadedBytes counter, and a one-second ticker reports that counter to
 * listeners on the main thread. A finished download renames the temp file onto the destination,
 * and the failure paths report through the mutex-guarded onDownloadError.
 */
package com.valletix.download.core

import android.content.Context
import com.valletix.download.OkDownloadModule
import com.valletix.download.bean.DownloadStatus
import com.valletix.download.bean.DownloadTaskInfo
import com.valletix.download.database.DownloadDatabase
import com.valletix.download.database.SubtaskInfo
import com.valletix.download.error.DownloadError
import com.valletix.download.error.DownloadException
import com.valletix.download.utils.HttpHelper
import com.valletix.download.utils.NBFile
import com.valletix.download.utils.isSupportBreakPoint
import com.valletix.download.utils.totalSize
import com.valletix.download.utils.getUniqueTag
import java.io.File
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The two disable flags only narrow what the server offers. Resume and parallel ranges are used
 * only when the flag allows it and the HEAD response supports it.
 */
class DownloadTask(
    context: Context,
    val url: String,
    private val scope: CoroutineScope,
    private val destinationPath: String,
    private val disableBreakPoint: Boolean,
    private val disableMultiTaskDownload: Boolean,
) {
    /**
     * Twice the core count plus one, so 4 cores give 9 ranges. It also sets how many stored rows
     * downloadPart expects before it reuses them.
     */
    private val coroutineNumber = Runtime.getRuntime().availableProcessors() * 2 + 1
    /**
     * Stays null until prepareDownloadTask runs, so before then pause() and cancel() only cancel
     * the job.
     */
    private var downloadTaskInfo: DownloadTaskInfo? = null
    private var downloadJob: Job? = null
    /**
     * Passed into each RangeDownloader so that ranges update their own rows.
     */
    internal val downloadDao = DownloadDatabase.getDatabase(context).downloadDao()
    /**
     * Iterated on Dispatchers.Main by the progress, success and failure callbacks.
     */
    private var listeners = mutableListOf<DownloadListener>()

    fun addDownloadListener(listener: DownloadListener) {
        listeners.add(listener)
    }

    fun download() {
        log("start download: url = $url; destinationPath = $destinationPath; scope = $scope;")
        // A second call while the job is still active is ignored, which keeps two jobs from
        // writing the same temp file.
        if (downloadJob?.isActive == true) return
        downloadJob = scope.launch(Dispatchers.IO) {
            // 检查协程是否已经被取消，或者 URL 或下载路径是否为空
            if (validateParameters()) return@launch

            // 检查下载任务是否已经在进行中
            if (checkIsDownloading()) return@launch

            try {
                log("开始下载, 准备下载任务")
                // 准备下载任务信息
                val taskInfo = prepareDownloadTask()
                if (taskInfo == null) {
                    onDownloadError(DownloadException("获取请求头失败", DownloadError.INVALID_REQUEST_PARAMS))
                    return@launch
                }

                // When the HEAD request was skipped, totalBytes is 0, so this check always passes.
                val freeSpace = NBFile.SDFreeSpace
                log("prepare after: freeSpace = $freeSpace; taskInfo = $taskInfo;")
                if (freeSpace < taskInfo.totalBytes) {
                    onDownloadError(DownloadException("存储空间不足", DownloadError.FILE_WRITE_ERROR))
                    return@launch
                }

                // 下载文件内容
                downloadPart(taskInfo)
            } catch (e: DownloadException) {
                onDownloadError(e)
            } catch (e: UnknownHostException) {
                onDownloadError(DownloadException("$e", DownloadError.NETWORK_FAILURE))
            } catch (e: Exception) {
                onDownloadError(DownloadException("$e", DownloadError.UNKNOWN_ERROR))
            }
        }
    }

    /**
     * Returns true after it has already reported the error, so the caller only needs to stop.
     */
    private suspend fun validateParameters(): Boolean {
        if (!scope.isActive) {
            onDownloadError(DownloadException("协程已被取消", DownloadError.OPERATION_CANCELLED))
            return true
        }

        if (url.isEmpty()) {
            onDownloadError(DownloadException("下载地址不能为空", DownloadError.INVALID_URL))
            return true
        }

        if (destinationPath.isEmpty()) {
            onDownloadError(DownloadException("下载路径不能为空", DownloadError.INVALID_FILE_PATH))
            return true
        }

        return false
    }

    /**
     * Guards against a second run while the info from an earlier call is still marked DOWNLOADING.
     */
    private fun checkIsDownloading(): Boolean {
        // 1002: 下载中
        if (downloadTaskInfo?.status == DownloadStatus.DOWNLOADING) {
            log("下载任务正在进行中, 无需再次下载")
            return true
        }
        return false
    }

    /**
     * Returns null only when the HEAD response is unsuccessful. Resume needs server range support
     * and more than 10 MiB, and parallel ranges also need more than 30 MiB. A 20 MiB file with
     * range support therefore resumes but downloads as one range.
     */
    private fun prepareDownloadTask(): DownloadTaskInfo? {
        var supportBreakpointResume = !disableBreakPoint
        var supportMultiTaskDownload = !disableMultiTaskDownload

        log("prepare before: supportBreakpointResume = $supportBreakpointResume")
        log("prepare before: supportMultiTaskDownload = $supportMultiTaskDownload")

        var totalBytes = 0L
        // With both features disabled no HEAD is sent, and totalBytes stays 0.
        if (!disableBreakPoint || !disableMultiTaskDownload) {
            HttpHelper.requestHead(url).use { response ->
                if (!response.isSuccessful) return null
                totalBytes = response.headers.totalSize
                val isSupportBreakPoint = response.headers.isSupportBreakPoint && totalBytes > BREAKPOINT_MINIMUM_SIZE
                supportBreakpointResume = !disableBreakPoint && isSupportBreakPoint
                supportMultiTaskDownload = !disableMultiTaskDownload && isSupportBreakPoint && totalBytes > MULTI_THREAD_MINIMUM_SIZE
            }
        }

        val destinationFile = File(destinationPath)
        val directoryFile = destinationFile.parentFile
        directoryFile?.let { with(NBFile) { it.createDir() } }
        // The temp name comes from the URL alone, so a restarted download of the same URL finds
        // the same file. It sits in the destination directory, which keeps the final rename within
        // one directory.
        val tempFile = File(directoryFile, "${url.getUniqueTag()}.tmp")

        // Each call replaces the stored info, which resets status and progress for the new run.
        downloadTaskInfo =
            DownloadTaskInfo(
                url = url,
                destinationPath = destinationPath,
                supportBreakpointResume = supportBreakpointResume,
                enableMultiTaskDownload = supportMultiTaskDownload,
                tempFile = tempFile,
                destinationFile = destinationFile,
                totalBytes = totalBytes,
            )

        return downloadTaskInfo
    }

    /**
     * Stored rows are reused only when their number equals the expected range count and the temp
     * file exists. For example, 9 rows from a parallel run are reused if the new run is again
     * parallel on the same core count, but a single-range run discards them and starts over.
     */
    private suspend fun downloadPart(taskInfo: DownloadTaskInfo) {
        val tempFile = taskInfo.tempFile
        val subTasks = downloadDao.queryByTaskUrl(url)
        val taskNumber = if (taskInfo.enableMultiTaskDownload) coroutineNumber else 1

        log("taskNumber = $taskNumber; subTasks.size = ${subTasks.size}; tempFile = ${tempFile.exists()}")

        if (subTasks.size == taskNumber && tempFile.exists()) {
            log("下载任务已存在，无需重新下载")
            val subTask = subTasks.find { it.url == taskInfo.url }

            val fileSize = tempFile.length()
            // Only the first row found is checked against the temp file length. When they differ,
            // that row's position is set to 0 before resuming.
            if (subTask != null && fileSize != subTask.currentPosition) {
                subTask.currentPosition = 0
            }
            // 任务已存在，进行下载
            downloadExistTask(taskInfo, subTasks)
        } else {
            log("开始下载新任务")
            // 任务不存在或不完整，创建新任务
            cleanResource()
            with(NBFile) { tempFile.createFile() }
            downloadNewTask(taskInfo, initSubTasks(taskInfo))
        }
    }

    private suspend fun downloadExistTask(
        task: DownloadTaskInfo,
        taskList: List<SubtaskInfo>,
    ) {
        // Bytes already written are the sum of current minus start over all rows. Rows at 0..99
        // with position 50 and 100..199 with position 180 give 50 + 80 = 130.
        val currentPosition = taskList.sumOf { (it.currentPosition - it.startPosition) }
        task.downloadedBytes.set(currentPosition)
        // Only unfinished ranges are relaunched, while the counter already holds the resumed
        // total.
        downloadNewTask(task, taskList.filter { !it.taskComplete() })
    }

    /**
     * Splits totalBytes into contiguous inclusive ranges, and the last range takes the remainder.
     * For 100 bytes over 9 ranges the average is 11, so ranges run 0-10, 11-21, and so on, with
     * the last at 88-99 (12 bytes).
     */
    private suspend fun initSubTasks(taskInfo: DownloadTaskInfo): List<SubtaskInfo> {
        val subtasks = mutableListOf<SubtaskInfo>()

        val number: Int
        val averageSize: Long
        if (taskInfo.enableMultiTaskDownload) {
            number = coroutineNumber
            averageSize = taskInfo.totalBytes / number
        } else {
            averageSize = taskInfo.totalBytes
            number = 1
        }

        log("number = $number; averageSize = $averageSize")

        var startOffset = 0L
        for (i in 0 until number) {
            val contentLength =
                if (i == number - 1) {
                    averageSize + taskInfo.totalBytes % number
                } else {
                    averageSize
                }
            val endOffset = startOffset + contentLength - 1

            val subTask = SubtaskInfo(url, startOffset, startOffset, endOffset, DownloadStatus.IDLE)

            if (taskInfo.supportBreakpointResume) {
                // Rows are persisted only when resume is supported, and the returned id ties the
                // in-memory subtask to its row.
                subTask.id = downloadDao.insert(subTask)
            }

            subtasks.add(subTask)
            startOffset += contentLength
        }
        return subtasks
    }

    /**
     * Runs the given ranges to the end and then decides between success and failure. A
     * cancellation of the job surfaces here as CancellationException and is reported as
     * OPERATION_CANCELLED.
     */
    private suspend fun downloadNewTask(
        taskInfo: DownloadTaskInfo,
        taskList: List<SubtaskInfo>,
    ) {
        taskInfo.status = DownloadStatus.DOWNLOADING
        taskInfo.subTaskList.clear()

        // A rendezvous channel: each downloader's send waits until the collector has added its
        // delta, so the counter is written from that one coroutine.
        val channel = Channel<Long>()
        try {
            supervisorScope {
                val progressJob =
                    launch(Dispatchers.IO) {
                        for (downloadedBytes in channel) {
                            // Values received are deltas, so each one is added to the running
                            // total rather than replacing it.
                            taskInfo.downloadedBytes.set(downloadedBytes + taskInfo.downloadedBytes.get())
                        }
                    }

                val notificationJob =
                    launch {
                        while (isActive) {
                            delay(1_000)
                            updateProgress(taskInfo)
                        }
                    }

                val jobs =
                    taskList.map { subTask ->
                        async(Dispatchers.IO) {
                            RangeDownloader(taskInfo, downloadDao, channel, subTask).also { taskInfo.subTaskList.add(it) }.download()
                        }
                    }

                // Inside supervisorScope one failing range does not cancel its siblings, but
                // awaitAll still rethrows its exception into the catches below.
                jobs.awaitAll()
                updateProgress(taskInfo)
                downloadComplete(taskInfo)

                // supervisorScope waits for every child, so the endless collector and ticker must
                // be stopped here or the scope never returns.
                channel.close()
                progressJob.cancelAndJoin()
                notificationJob.cancelAndJoin()
            }
        } catch (e: CancellationException) {
            onDownloadError(DownloadException("$e", DownloadError.OPERATION_CANCELLED))
        } catch (e: DownloadException) {
            onDownloadError(e)
        } catch (e: Exception) {
            onDownloadError(DownloadException("$e", DownloadError.UNKNOWN_ERROR))
        }
    }

    /**
     * Succeeds when the counter equals totalBytes, or else when every RangeDownloader reports its
     * subtask complete.
     */
    internal suspend fun downloadComplete(taskInfo: DownloadTaskInfo) {
        val downloadComplete = taskInfo.downloadedBytes.get() == taskInfo.totalBytes
        log("downloadComplete: 下载完成; sizeMatch = $downloadComplete; subTaskIsComplete = ${subTaskIsComplete()}")
        if (downloadComplete || subTaskIsComplete()) {
            onDownloadSuccess(taskInfo)
        } else {
            onDownloadFailure(taskInfo)
        }
    }

    private suspend fun onDownloadSuccess(taskInfo: DownloadTaskInfo) {
        try {
            // An existing destination is deleted first because renameTo is not relied on to
            // overwrite it.
            if (taskInfo.destinationFile.exists() && taskInfo.destinationFile.canWrite()) {
                with(NBFile) { taskInfo.destinationFile.fileDelete() }
            }
            if (taskInfo.tempFile.exists()) {
                val success = taskInfo.tempFile.renameTo(taskInfo.destinationFile)
                if (success) {
                    // 1001: 下载完成
                    taskInfo.status = DownloadStatus.COMPLETED
                    withContext(Dispatchers.Main) {
                        log("下载完成后重命名成功")
                        // Listeners are skipped once the caller's scope is cancelled, although the
                        // file has already been renamed.
                        if (scope.isActive) {
                            listeners.forEach { listener -> listener.onDownloadSuccess(taskInfo.destinationFile) }
                        }
                    }
                } else {
                    taskInfo.status = DownloadStatus.FAILED
                    onDownloadError(DownloadException("下载完成后重命名失败", DownloadError.FILE_WRITE_ERROR))
                }
            }
        } catch (_: Exception) {
            taskInfo.status = DownloadStatus.FAILED
            onDownloadError(DownloadException("下载完成后重命名失败", DownloadError.FILE_WRITE_ERROR))
        } finally {
            // Runs on every outcome and removes the temp file, plus the stored rows when resume is
            // on.
            cleanResource()
            taskInfo.subTaskList.clear()
        }
    }

    private suspend fun onDownloadFailure(taskInfo: DownloadTaskInfo) {
        // 1003: 暂停, 1005: 取消
        if (taskInfo.status == DownloadStatus.PAUSED || taskInfo.status == DownloadStatus.CANCELED) {
            onDownloadError(DownloadException("取消下载", DownloadError.OPERATION_CANCELLED))
            taskInfo.subTaskList.clear()
            return
        }

        // 1004: 下载失败
        taskInfo.status = DownloadStatus.FAILED
        onDownloadError(DownloadException("下载失败，下载文件大小和总大小不一致或者子任务下载失败", DownloadError.FILE_WRITE_ERROR))
        // Without resume support nothing can continue from the partial file, so it is removed.
        if (!taskInfo.supportBreakpointResume) {
            log("不支持断点续传，清理无用资源")
            cleanResource()
        }
        taskInfo.subTaskList.clear()
    }

    internal suspend fun updateProgress(taskInfo: DownloadTaskInfo) {
        withContext(Dispatchers.Main) {
            if (scope.isActive) {
                listeners.forEach { listener -> listener.onDownloadProgress(taskInfo.downloadedBytes.get(), taskInfo.totalBytes) }
            }
        }
    }

    /**
     * Returns false when there is no task info, and a null entry counts as incomplete.
     */
    private fun subTaskIsComplete(): Boolean =
        downloadTaskInfo?.subTaskList?.all {
            it?.subTask?.taskComplete() ?: false
        } ?: false

    private suspend fun cleanResource() {
        if (downloadTaskInfo?.tempFile != null) {
            downloadTaskInfo?.tempFile?.let { with(NBFile) { it.fileDelete() } }
        }
        if (downloadTaskInfo?.supportBreakpointResume == true) {
            deleteDbByUrl()
        }
    }

    private suspend fun deleteDbByUrl() {
        downloadDao.deleteByUrl(url)
    }

    private fun cancelAllTask() {
        downloadJob?.cancel()
    }

    /**
     * The status is set before the job is cancelled so that onDownloadFailure sees CANCELED.
     * Cleanup runs in a new coroutine on the scope because the download job is being cancelled.
     */
    fun cancel() {
        log("取消下载")
        downloadTaskInfo?.status = DownloadStatus.CANCELED
        cancelAllTask()
        scope.launch { cleanResource() }
    }

    fun pause() {
        // Without resume support a pause would lose all progress anyway, so it becomes a full
        // cancel. When the info is still null this check is false and the method falls through.
        if (downloadTaskInfo?.supportBreakpointResume == false) {
            log("不支持断点续传，无法暂停下载")
            cancel()
            return
        }

        log("暂停下载")
        // Only a running download is paused, and other states are left untouched.
        if (downloadTaskInfo?.status == DownloadStatus.DOWNLOADING) {
            downloadTaskInfo?.status = DownloadStatus.PAUSED
            cancelAllTask()
        }
    }

    private val mutex = Mutex()

    /**
     * The mutex keeps concurrent failures from interleaving their status change and listener
     * calls. The status always ends as FAILED, even after a pause or cancel. NonCancellable lets
     * the listener calls finish even when the reporting coroutine has already been cancelled.
     */
    private suspend fun onDownloadError(exception: DownloadException) {
        mutex.withLock {
            downloadTaskInfo?.status = DownloadStatus.FAILED
            // Cancellations are expected, so they are not logged as errors.
            if (exception.error !is DownloadError.OPERATION_CANCELLED) {
                log(exception.message.toString(), exception)
            }
            if (scope.isActive) {
                withContext(NonCancellable + Dispatchers.Main) {
                    listeners.forEach { listener -> listener.onDownloadFailure(exception) }
                }
            }
        }
    }

    private fun log(
        msg: String,
        e: Exception? = null,
    ) {
        // A null exception is logged at debug level, and a non-null one at error level with the
        // stack trace.
        if (e == null) {
            OkDownloadModule.logger.d(TAG, msg)
        } else {
            OkDownloadModule.logger.e(TAG, msg, e)
        }
    }

    companion object {
        private const val TAG = "OkDownload"
        /**
         * 30 MiB is the minimum size for parallel ranges, and 10 MiB is the minimum size for
         * resume support.
         */
        private const val MULTI_THREAD_MINIMUM_SIZE = 30L * 1024 * 1024
        private const val BREAKPOINT_MINIMUM_SIZE = 10L * 1024 * 1024
    }
}
