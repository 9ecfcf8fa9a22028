/*
 * Downloads one URL into a destination file, optionally splitting it into byte ranges that are
 * fetched in parallel and whose progress is saved through the download DAO, so a later download()
 * can resume. download() validates input, then prepareDownloadTask issues a HEAD request to decide
 * on resume and multi-range support and stores the resulting DownloadTaskInfo. downloadPart either
 * reuses the saved subtasks or creates new ranges, and downloadNewTask runs one RangeDownloader
 * per range and gathers their progress through a channel. downloadComplete then renames the temp
 * file or reports failure. The status field of downloadTaskInfo is shared state: pause() and
 * cancel() set it before cancelling downloadJob so that the completion and failure paths can tell
 * a pause or cancel from an error.
 */
package com.renvatec.sdk.nb_tools.download.core

import android.content.Context
import android.util.Log
import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import com.renvatec.sdk.nb_tools.download.database.DownloadDatabase
import com.renvatec.sdk.nb_tools.download.database.SubtaskInfo
import com.valletix.download.error.DownloadError
import com.valletix.download.error.DownloadException
import com.renvatec.sdk.nb_tools.download.utils.isSupportBreakPoint
import com.renvatec.sdk.nb_tools.download.utils.totalSize
import com.renvatec.sdk.nb_tools.download.utils.HttpHelper
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.getUniqueTag
import java.io.File
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.CoroutineScope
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
 * One instance handles one URL; calling download() again reuses the same downloadTaskInfo, DAO
 * rows and temp file.
 */
class DownloadTask(
    context: Context,
    val url: String,
    private val scope: CoroutineScope,
    private val destinationPath: String,
    private val disableBreakPoint: Boolean,
    private val disableMultiTaskDownload: Boolean,
) {
    companion object {
        private const val TAG = "OkDownload"

        // 最小多线程文件大小
        private const val MULTI_THREAD_MINIMUM_SIZE = 30L * 1024 * 1024 // 30 MB
        // 最小断点续传文件大小
        private const val BREAKPOINT_MINIMUM_SIZE = 10L * 1024 * 1024 // 10 MB
    }

    /**
     * Callbacks are always invoked on Dispatchers.Main.
     */
    private var listener: DownloadListener? = null
    /**
     * This is the number of ranges used for multi-range downloads; for example, 4 processors give
     * 9 ranges.
     */
    private val coroutineNumber = (Runtime.getRuntime().availableProcessors() * 2) + 1
    private var downloadJob: Job? = null
    private var downloadTaskInfo: DownloadTaskInfo? = null

    /**
     * Subtask rows are keyed by url; deleteByUrl and queryByTaskUrl act on every row for this URL.
     */
    internal val downloadDao = DownloadDatabase.getDatabase(context).downloadDao()
    /**
     * Only onDownloadError uses this, so that concurrent range failures each set the status and
     * report one after another.
     */
    private val mutex = Mutex()


    fun setDownloadListener(listener: DownloadListener) {
        this.listener = listener
    }

    fun download() {
        log("start download: url = $url; destinationPath = $destinationPath; scope = $scope;")
        // The guard covers only a job still running in this instance; checkIsDownloading adds a
        // second check on the status.
        if (downloadJob?.isActive == true) {
            log("下载任务正在进行中, 无需再次下载")
            return
        }

        // On this IO coroutine, validation, the HEAD request, the disk check and all range
        // downloads run in order.
        downloadJob = scope.launch(Dispatchers.IO) {
            if (validateParameters()) return@launch
            // This blocks a second download() while status is 1002.
            if (checkIsDownloading()) return@launch

            try {
                log("开始下载, 准备下载任务")

                val taskInfo = prepareDownloadTask()

                if (taskInfo != null) {
                    val freeSpace = NBFile.getSDFreeSpace()
                    log("prepare after: freeSpace = $freeSpace; taskInfo = $taskInfo;")

                    // When the HEAD request was skipped, totalBytes stays 0, so this check always
                    // passes.
                    if (freeSpace < taskInfo.totalBytes) {
                        onDownloadError(
                            DownloadException(
                                "存储空间不足",
                                DownloadError.FILE_WRITE_ERROR
                            )
                        )
                        return@launch
                    }

                    downloadPart(taskInfo)

                } else {
                    onDownloadError(
                        DownloadException(
                            "获取请求头失败",
                            DownloadError.INVALID_REQUEST_PARAMS
                        )
                    )
                }
            } catch (e: DownloadException) {
                // Errors thrown by the HEAD request or by the temp file and DAO setup in
                // downloadPart land in these catches; errors during range downloading are handled
                // inside downloadNewTask.
                onDownloadError(e)
            } catch (e: UnknownHostException) {
                onDownloadError(
                    DownloadException(
                        e.toString(),
                        DownloadError.NETWORK_FAILURE
                    )
                )
            } catch (e: Exception) {
                onDownloadError(
                    DownloadException(
                        e.toString(),
                        DownloadError.UNKNOWN_ERROR
                    )
                )
            }
        }
    }

    /**
     * 验证下载参数
     * @return true 表示参数无效，false 表示参数有效
     */
    private suspend fun validateParameters(): Boolean {
        // This checks the caller's scope, not downloadJob, so a scope cancelled before launch
        // reports OPERATION_CANCELLED.
        if (!scope.isActive) {
            onDownloadError(
                DownloadException(
                    "协程已被取消",
                    DownloadError.OPERATION_CANCELLED
                )
            )
            return true
        }

        if (url.isEmpty()) {
            onDownloadError(
                DownloadException(
                    "下载地址不能为空",
                    DownloadError.INVALID_URL
                )
            )
            return true
        }

        if (destinationPath.isEmpty()) {
            onDownloadError(
                DownloadException(
                    "下载路径不能为空",
                    DownloadError.INVALID_FILE_PATH
                )
            )
            return true
        }

        return false
    }

    /**
     * 检查是否正在下载
     * @return true 表示正在下载，false 表示可以开始下载
     */
    private fun checkIsDownloading(): Boolean {
        // 1002: 下载中
        if (downloadTaskInfo?.status == 1002) {
            log("下载任务正在进行中, 无需再次下载")
            return true
        }
        return false
    }

    /**
     * 准备下载任务
     * 1. 判断是否支持断点续传和多任务下载
     * 2. 创建目标文件所在目录
     * 3. 生成临时文件路径
     * 4. 构造下载任务信息对象
     */
    private fun prepareDownloadTask(): DownloadTaskInfo? {
        // Both flags start from the caller's settings and can only be narrowed by the HEAD
        // response, never enabled against a disable flag.
        var supportBreakpointResume = !disableBreakPoint
        var supportMultiTaskDownload = !disableMultiTaskDownload

        log("prepare before: supportBreakpointResume = $supportBreakpointResume")
        log("prepare before: supportMultiTaskDownload = $supportMultiTaskDownload")

        // 检查是否支持断点续传和多任务下载
        var totalSize = 0L
        // With both features disabled, no HEAD request is made and totalSize stays 0.
        if (supportBreakpointResume || supportMultiTaskDownload) {
            HttpHelper.requestHead(url).use { response ->
                if (!response.isSuccessful) {
                    // A non-success HEAD makes the caller report INVALID_REQUEST_PARAMS; the use
                    // block still closes the response.
                    return null
                }

                totalSize = response.headers.totalSize
                val isSupportBreakpointResume = response.headers.isSupportBreakPoint && totalSize > BREAKPOINT_MINIMUM_SIZE

                supportBreakpointResume = !disableBreakPoint && isSupportBreakpointResume
                // Multi-range needs resume support as well. For example, a 20 MB range-capable
                // file gets resume but a single range, while a 40 MB one gets both.
                supportMultiTaskDownload = !disableMultiTaskDownload && isSupportBreakpointResume && (totalSize > MULTI_THREAD_MINIMUM_SIZE)
            }
        }

        // 创建目标文件所在目录
        val destinationFile = File(destinationPath)
        val parentFile = destinationFile.parentFile
        if (parentFile != null) {
            NBFile.createDir(parentFile)
        }

        // 临时文件与目标文件位于同一目录
        val tempFileName = url.getUniqueTag() + ".tmp"
        val tempFile = File(parentFile, tempFileName)

        // 构造下载任务信息对象
        val taskInfo = DownloadTaskInfo(
            url = url,
            destinationPath = destinationPath,
            supportBreakpointResume = supportBreakpointResume,
            enableMultiTaskDownload = supportMultiTaskDownload,
            tempFile = tempFile,
            destinationFile = destinationFile,
            totalBytes = totalSize
        )

        // The task info is stored before any download starts, because cleanResource,
        // subTaskIsComplete, pause and cancel all read this field instead of a parameter.
        downloadTaskInfo = taskInfo

        return taskInfo
    }


    private suspend fun downloadPart(taskInfo: DownloadTaskInfo) {
        val tempFile = taskInfo.tempFile
        val subTasks = downloadDao.queryByTaskUrl(url)

        // This must match the count initSubTasks produces, so that saved rows are recognised only
        // when they were split the same way.
        val taskNumber = if (taskInfo.enableMultiTaskDownload) coroutineNumber else 1

        log("taskNumber = $taskNumber; subTasks.size = ${subTasks.size}; tempFile = ${tempFile.exists()}")
        // 已存在任务列表
        if (subTasks.size == taskNumber && tempFile.exists()) {
            log("下载任务已存在，无需重新下载")
            downloadExistTask(taskInfo, subTasks)
        } else {
            log("开始下载新任务")
            // This deletes any stale temp file and, when resume is supported, the old rows for
            // this URL before new ones are inserted.
            cleanResource()
            NBFile.createFile(tempFile)
            val newTaskList = initSubTasks(taskInfo)
            downloadNewTask(taskInfo, newTaskList)
        }
    }


    private suspend fun downloadExistTask(task: DownloadTaskInfo, taskList: List<SubtaskInfo>) {
        // Earlier progress is rebuilt from the saved positions. For example, rows 0..99 at
        // position 50 and 100..199 at position 100 give 50 + 0 = 50 bytes.
        val downloadedBytes = taskList.sumOf { it.currentPosition - it.startPosition }
        task.downloadedBytes.set(downloadedBytes)

        // Finished ranges are skipped, so only unfinished ones get a RangeDownloader; subTaskList
        // then holds only those.
        val subTasks = taskList.filter { !it.taskComplete() }
        downloadNewTask(task, subTasks)
    }

    /**
     * 初始化下载任务
     * 根据是否启用多任务下载，计算每个子任务的下载范围，支持断点续传时插入到数据库中
     *
     * @param taskInfo 下载任务信息
     * @return 初始化后的子任务列表
     */
    private suspend fun initSubTasks(taskInfo: DownloadTaskInfo): List<SubtaskInfo> {
        val number: Int
        val averageSize: Long

        if (taskInfo.enableMultiTaskDownload) {
            number = coroutineNumber
            // Integer division leaves a remainder that is added to the last range below.
            averageSize = taskInfo.totalBytes / number
        } else {
            number = 1
            averageSize = taskInfo.totalBytes
        }

        log("number = $number; averageSize = $averageSize")

        var startPosition = 0L
        val subTasks = mutableListOf<SubtaskInfo>()

        for (index in 0 until number) {
            // For example, with 100 bytes and 9 ranges the average is 11, so ranges 0..10 through
            // 77..87 are followed by a last range 88..99 of 12 bytes.
            val range = if (index == number - 1) {
                averageSize + (taskInfo.totalBytes % number)
            } else {
                averageSize
            }

            // Positions are inclusive, so each range ends one byte before the next one's start.
            val endPosition = startPosition + range - 1L
            val subTask = SubtaskInfo(
                url = url,
                startPosition = startPosition,
                currentPosition = startPosition,
                endPosition = endPosition,
                status = 1000
            )

            if (taskInfo.supportBreakpointResume) {
                // Rows are persisted only when resume is possible; otherwise the subtasks live in
                // memory only and id keeps its default.
                subTask.id = downloadDao.insert(subTask)
            }

            subTasks.add(subTask)

            startPosition += range
        }

        return subTasks
    }

    /**
     * 下载新任务
     *
     * @param taskInfo 下载任务信息
     * @param taskList 子任务列表
     */
    private suspend fun downloadNewTask(taskInfo: DownloadTaskInfo, taskList: List<SubtaskInfo>) {
        // Setting status 1002 here is what checkIsDownloading and pause() look for.
        taskInfo.status = 1002
        taskInfo.subTaskList.clear()

        // The channel is unbuffered, so each downloader's send waits until progressJob has taken
        // the previous amount.
        val progressChannel = Channel<Long>()

        try {
            supervisorScope {
                val progressJob = launch(Dispatchers.IO) {
                    for (progress in progressChannel) {
                        // Only this coroutine adds to downloadedBytes, so the read-then-set pair
                        // is not interleaved with other writers here.
                        taskInfo.downloadedBytes.set(taskInfo.downloadedBytes.get() + progress)
                    }
                }

                val notificationJob = launch {
                    // Progress is pushed to the listener once per second until this job is
                    // cancelled after completion.
                    while (isActive) {
                        delay(1000)
                        updateProgress(taskInfo)
                    }
                }

                val deferredList = taskList.map {
                    async(Dispatchers.IO) {
                        val downloader = RangeDownloader(taskInfo, downloadDao, progressChannel, it)
                        // subTaskList is filled as downloaders start; subTaskIsComplete later
                        // reads it through downloadTaskInfo.
                        taskInfo.subTaskList.add(downloader)
                        downloader.download()
                    }
                }

                // supervisorScope keeps one failing range from cancelling its siblings, but
                // awaitAll still rethrows the first failure into the catches below.
                deferredList.awaitAll()
                // A final update reports the last bytes that arrived after the previous one-second
                // tick.
                updateProgress(taskInfo)
                downloadComplete(taskInfo)

                progressChannel.close()
                // supervisorScope waits for all its children, so both loop jobs must be stopped
                // here or the block would never return.
                progressJob.cancelAndJoin()
                notificationJob.cancelAndJoin()
            }
        } catch (e: CancellationException) {
            onDownloadError(
                DownloadException(
                    e.toString(),
                    DownloadError.OPERATION_CANCELLED
                )
            )
        } catch (e: DownloadException) {
            onDownloadError(e)
        } catch (e: Exception) {
            onDownloadError(
                DownloadException(
                    e.toString(),
                    DownloadError.UNKNOWN_ERROR
                )
            )
        }
    }

    /**
     * 下载完成处理
     *
     * @param taskInfo 下载任务信息
     */
    internal suspend fun downloadComplete(taskInfo: DownloadTaskInfo) {
        val sizeMatch = taskInfo.downloadedBytes.get() == taskInfo.totalBytes
        // Either an exact byte count or every listed subtask reporting completion is enough; all()
        // on an empty subTaskList returns true.
        val isComplete: Boolean = sizeMatch || subTaskIsComplete()

        log("downloadComplete: 下载完成; sizeMatch = $sizeMatch; subTaskIsComplete = ${subTaskIsComplete()}")

        if (isComplete) {
            onDownloadSuccess(taskInfo)
        } else {
            onDownloadFailure(taskInfo)
        }
    }

    /**
     * 下载成功处理 重命名文件并更新状态
     *
     * @param taskInfo 下载任务信息
     */
    private suspend fun onDownloadSuccess(taskInfo: DownloadTaskInfo) {
        try {
            // Any existing destination file is removed first so the rename can take its place; the
            // temp file sits in the same directory.
            NBFile.fileDelete(taskInfo.destinationFile)
            val success = taskInfo.tempFile.renameTo(taskInfo.destinationFile)

            if (success) {
                taskInfo.status = 1001
                withContext(Dispatchers.Main) {
                    log("下载完成后重命名成功")
                    listener?.onDownloadSuccess(taskInfo.destinationFile)
                }
            } else {
                taskInfo.status = 1004
                onDownloadError(
                    DownloadException(
                        "下载完成后重命名失败",
                        DownloadError.FILE_WRITE_ERROR
                    )
                )
            }
        } catch (e: Exception) {
            taskInfo.status = 1004
            onDownloadError(
                DownloadException(
                    "下载完成后重命名失败",
                    DownloadError.FILE_WRITE_ERROR
                )
            )
        } finally {
            // This runs on success and on failure, deleting the temp file and, for resumable
            // tasks, the saved rows for this URL.
            cleanResource()
            taskInfo.subTaskList.clear()
        }
    }

    /**
     * 下载失败处理
     *
     * @param taskInfo 下载任务信息
     */
    private suspend fun onDownloadFailure(taskInfo: DownloadTaskInfo) {
        // 1003: 暂停, 1005: 取消
        if (taskInfo.status == 1003 ||
            taskInfo.status == 1005
        ) {
            onDownloadError(
                DownloadException(
                    "取消下载",
                    DownloadError.OPERATION_CANCELLED
                )
            )
            taskInfo.subTaskList.clear()
            return
        }

        taskInfo.status = 1004

        onDownloadError(
            DownloadException(
                "下载失败，下载文件大小和总大小不一致或者子任务下载失败",
                DownloadError.FILE_WRITE_ERROR
            )
        )

        // Resumable tasks keep their partial data after a real failure, so the next download()
        // resumes instead of restarting.
        if (!taskInfo.supportBreakpointResume) {
            log("不支持断点续传，清理无用资源")
            cleanResource()
        }

        taskInfo.subTaskList.clear()
    }

    /**
     * 更新进度
     *
     * @param taskInfo 下载任务信息
     */
    internal suspend fun updateProgress(taskInfo: DownloadTaskInfo) {
        withContext(Dispatchers.Main) {
            listener?.onDownloadProgress(
                taskInfo.downloadedBytes.get(),
                taskInfo.totalBytes
            )
        }
    }

    /**
     * 检查子任务是否已完成
     *
     * @return 如果所有子任务都完成返回 true，否则返回 false
     */
    private fun subTaskIsComplete(): Boolean {
        // This reads the stored downloadTaskInfo and returns false when none has been prepared.
        return downloadTaskInfo?.subTaskList?.all { it?.subTask?.taskComplete() == true } ?: false
    }

    /**
     * 清理资源
     */
    private suspend fun cleanResource() {
        downloadTaskInfo?.tempFile?.let { NBFile.fileDelete(it) }
        // Rows exist only for resumable tasks, because initSubTasks inserts them only in that
        // case.
        if (downloadTaskInfo?.supportBreakpointResume == true) {
            deleteDbByUrl()
        }
    }

    private suspend fun deleteDbByUrl() {
        downloadDao.deleteByUrl(url)
    }

    /**
     * 取消所有任务
     */
    private fun cancelAllTask() {
        // This cancels the whole download coroutine, including every range and the progress jobs
        // inside supervisorScope.
        downloadJob?.cancel()
    }

    /**
     * 取消下载
     */
    fun cancel() {
        log("取消下载")
        // The status is set before cancelling so that onDownloadFailure can recognise a cancel
        // rather than a failure.
        downloadTaskInfo?.status = 1005
        cancelAllTask()
        // Cleanup is launched in the caller's scope, not in the cancelled downloadJob, so it still
        // runs.
        scope.launch { cleanResource() }
    }

    /**
     * 暂停下载
     */
    fun pause() {
        // When resume is unsupported, pausing would lose progress anyway, so it falls back to a
        // full cancel; with no prepared task, the check is skipped.
        if (downloadTaskInfo?.supportBreakpointResume == false) {
            log("不支持断点续传，无法暂停下载")
            cancel()
            return
        }

        log("暂停下载")

        // Only an active download is paused; in any other state, pause() does nothing.
        if (downloadTaskInfo?.status == 1002) {
            downloadTaskInfo?.status = 1003
            cancelAllTask()
        }
    }



    private suspend fun onDownloadError(exception: DownloadException) {
        // 加锁保证状态更新和失败回调串行执行
        mutex.withLock {
            // Every reported error ends with status 1004, including those that follow a pause or
            // cancel.
            downloadTaskInfo?.status = 1004
            log(exception.message.toString(), exception )
            // NonCancellable lets the failure callback reach the listener even when downloadJob
            // has already been cancelled.
            withContext(NonCancellable + Dispatchers.Main) {
                listener?.onDownloadFailure(exception)
            }
        }
    }

    /**
     * An exception passed in logs at error level with its stack trace; otherwise the message is
     * logged at debug level.
     */
    private fun log(message: String, error: Exception? = null) {
        if (error == null) {
            Log.d(TAG, message)
        } else {
            Log.e(TAG, message, error)
        }
    }
}
