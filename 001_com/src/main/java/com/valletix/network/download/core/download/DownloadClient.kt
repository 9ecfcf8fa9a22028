/*
 * Folds the events of several sub-downloaders into one task status, one byte count and callbacks
 * to the outside listener. downloadTask starts each sub-task on the IO dispatcher. Each
 * Downloading event adds its byte offset to completedSize and bumps a counter flow, and that
 * counter restarts the polling flow returned by progress(). When the last sub-task finishes, the
 * saved file is moved to the configured target under the mutex. Success is reported only if that
 * target file exists and is not empty.
 */
package com.valletix.network.download.core.download

import com.valletix.network.download.bean.DownloadStatus
import com.valletix.network.download.bean.DownloadTaskInfo
import com.valletix.network.download.bean.Progress
import com.valletix.network.download.bean.SubDownloadState
import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.core.DownloadDispatcher
import com.valletix.network.download.helper.DownloadFileDir
import com.valletix.network.download.listener.DownloadListener
import com.valletix.utils.FileUtil
import com.valletix.utils.StringUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A subclass must set taskInfo before any sub-task event arrives, because downloadError and
 * downloadComplete read it without an isInitialized check.
 */
abstract class DownloadClient(
    protected val config: DownloadConfig,
    protected val scope: CoroutineScope,
    protected val listener: DownloadListener? = null
) {

    protected lateinit var taskInfo: DownloadTaskInfo

    // 下载线程数
    protected val threadNumber: Int = DownloadDispatcher.MAXIMUM_POOL_SIZE

    protected val tag = StringUtil.getUniqueTag(config.url)
    protected val dir: File = DownloadFileDir.downloadFileDir

    /**
     * The count itself is never read as progress; each change only signals flatMapLatest in
     * progress() to restart its loop.
     */
    private val downloadProgressFlow = MutableStateFlow<Int>(0)

    /**
     * This is built once from taskInfo on first access. The polling loop then updates its sizes in
     * place and sends the same object again.
     */
    internal val progress: Progress by lazy {
        Progress(
            taskInfo.completedSize,
            taskInfo.totalSize,
            config.isDisableBreakPoint
        )
    }
    // 上次刷新的时间
    private var lastTime = System.currentTimeMillis()

    /**
     * 监听下载进度
     */
    fun progress(interval: Long = 200L): Flow<Progress> {
        // Each new counter value cancels the running inner flow and starts a fresh one. While the
        // status is DOWNLOADING, each loop emits once per interval, every 200 ms by default.
        return downloadProgressFlow.flatMapLatest {
            channelFlow {
                while (currentCoroutineContext().isActive) {
                    // 1002: 下载中
                    if (::taskInfo.isInitialized && taskInfo.status == DownloadStatus.DOWNLOADING) {
                        progress.run {
                            downloadSize = taskInfo.completedSize
                            totalSize = taskInfo.totalSize
                        }
                        send(progress)
                    }
                    delay(interval)
                }
            }
        }
    }

    /**
     * 判断是否正在下载
     */
    protected fun checkIsDownloading(): Boolean {
        // 1000: 未开始, 1004: 出错
        return ::taskInfo.isInitialized && (taskInfo.status != DownloadStatus.IDLE && taskInfo.status != DownloadStatus.ERROR)
    }

    /**
     * 在IO线程发起下载任务
     */
    protected fun downloadTask(downloadTask: BaseDownloader) {
        scope.launch(Dispatchers.IO) {
            downloadTask.download()
        }
    }

    protected val mutex = Mutex()

    // 文件下载监听器
    protected var subDownloadListener = SubDownloadListener {
        when (it) {
            SubDownloadState.Completed -> {
                downloadComplete()
                downloadProgressFlow.value = downloadProgressFlow.value + 1
            }

            is SubDownloadState.Downloading -> {
                // Inside the lambda, this is the client, the same monitor that downloadComplete
                // locks. Sub-tasks can report from different IO threads, so additions are not
                // lost.
                synchronized(this) { taskInfo.completedSize += it.offset }
                // Limits onDownloading to one call per INTERVAL_TIME. With the last report at 0
                // ms, events at 400 ms and 900 ms are only counted, and an event at 1100 ms is
                // reported.
                if (System.currentTimeMillis() - lastTime > INTERVAL_TIME) {
                    listener?.onDownloading(taskInfo.completedSize, taskInfo.totalSize)
                    lastTime = System.currentTimeMillis()
                }
                downloadProgressFlow.value = downloadProgressFlow.value + 1
            }

            is SubDownloadState.Error -> {
                downloadError(it.message, it.isCancel)
            }
        }
    }

    /**
     * 下载的监听
     */
    fun interface SubDownloadListener {
        fun onDownload(subDownloadState: SubDownloadState)
    }


    /**
     * 出错的回调
     */
    private fun downloadError(message: String?, isCancel: Boolean) {
        // When several sub-tasks fail, only the first error reaches the listener and resets the
        // task. A cancelled failure passes false as the delete flag.
        if (taskInfo.status != DownloadStatus.ERROR) {
            taskInfo.status = DownloadStatus.ERROR
            listener?.onError(message ?: "")
            resetTask(!isCancel)
        }
    }

    /**
     * 下载完成
     */
    open fun downloadComplete() {
        // Returns while any sub-task is unfinished, so only the call that sees all of them done
        // and the status not yet COMPLETED goes on. The lock stops two finishing sub-tasks from
        // both passing.
        synchronized(this) {
            for (subTask in taskInfo.subTasks) {
                if (!subTask.taskIsCompleted()) {
                    return
                }
            }
            // 1001: 已完成
            if (taskInfo.status == DownloadStatus.COMPLETED) return
            taskInfo.status = DownloadStatus.COMPLETED
        }
        // Reports the full size once, even if the throttle skipped the final update.
        listener?.onDownloading(taskInfo.totalSize, taskInfo.totalSize)

        scope.launch {
            mutex.withLock {
                config.file?.let { it1 -> FileUtil.run { taskInfo.saveFile.moveFile(it1) } }
                taskInfo.subTasks.clear()
                val file = config.file
                // The result is judged by the target file itself, not by the move call.
                if (file != null && file.exists() && file.length() > 0) {
                    listener?.onComplete()
                } else {
                    listener?.onError("文件下载出错，目标文件写入失败")
                }
            }
        }
    }


    // 外部控制
    /**
     * 暂停下载
     */
    fun pause() {
        // Unfinished sub-tasks are cancelled but kept in subTasks, so restart can resume them.
        if (::taskInfo.isInitialized && taskInfo.status == DownloadStatus.DOWNLOADING) {
            // 1003: 暂停
            taskInfo.status = DownloadStatus.PAUSE
            stopDownload()
            listener?.onPause()
        }
    }

    /**
     * 取消下载
     */
    fun cancel() {
        if (::taskInfo.isInitialized && taskInfo.status == DownloadStatus.DOWNLOADING) {
            // All sub-tasks are discarded here. restart needs a non-empty subTasks list, so a
            // cancelled download cannot be resumed.
            resetTask()
            taskInfo.status = DownloadStatus.IDLE
            listener?.onCancel()
        }
    }

    /**
     * 下载重启
     */
    fun restart() {
        if (::taskInfo.isInitialized && taskInfo.status == DownloadStatus.PAUSE && taskInfo.subTasks.isNotEmpty()) {
            taskInfo.status = DownloadStatus.DOWNLOADING
            // Only unfinished sub-tasks are relaunched.
            for (downloader in taskInfo.subTasks) {
                if (!downloader.taskIsCompleted()) {
                    downloadTask(downloader)
                }
            }
        }
    }

    /**
     * 停止下载进度
     */
    private fun stopDownload() {
        for (downloader in taskInfo.subTasks) {
            if (!downloader.taskIsCompleted()) {
                downloader.downloadCancel()
            }
        }
    }

    /**
     * The flag is not used here. This version only stops and drops the sub-tasks.
     */
    protected open fun resetTask(isDeleteData: Boolean = false) {
        stopDownload()
        taskInfo.subTasks.clear()
    }

    // execute the download process
    abstract suspend fun download()

    val requestUrl: String
        get() = config.url

    companion object {
        const val TAG = "download"

        /**
         * Given in milliseconds.
         */
        const val INTERVAL_TIME = 1000

        const val MINIMUM_SIZE = 1024 * 1024
    }
}
