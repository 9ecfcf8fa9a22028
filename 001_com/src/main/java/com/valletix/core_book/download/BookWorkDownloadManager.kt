/*
 * Runs book downloads one at a time through WorkManager, treating the head of a FIFO queue as the
 * task whose work request is live. enqueueWork adds a task and starts it only when the queue was
 * empty. execute builds and enqueues a request for the head, and startListener saves that task and
 * observes its WorkInfo. The observer turns WorkManager states into BookState reports for the
 * listener; on SUCCEEDED, FAILED or CANCELLED, taskExecuteCompleted drops the head, clears the
 * saved task and starts the next. On construction, a task saved earlier is put back at the head
 * and observed again.
 */
package com.valletix.core_book.download

import android.app.Application
import androidx.lifecycle.Observer
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.valletix.core_book.data.BookState
import com.valletix.core_book.data.DownloadResult
import com.valletix.core_book.download.data.BookTaskInfo
import com.valletix.extension.setValue
import com.valletix.preferences.AppPreferences
import com.valletix.utils.BookDirHelper
import com.valletix.logkit.LOG
import java.util.UUID
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class BookWorkDownloadManager(app: Application, private val listener: (DownloadResult) -> Unit) {

    private val workManager: WorkManager by lazy { WorkManager.getInstance(app) }

    /**
     * The head is the task being downloaded; later entries wait with no uuid or observer until
     * they reach the head.
     */
    private val taskQueue: BlockingQueue<BookTaskInfo> = LinkedBlockingQueue()

    /**
     * Assigned only when a saved task is restored; currentTaskCancel uses it to cancel that
     * restored request.
     */
    private var currentTaskInfo: BookTaskInfo? = null

    init {
        // 恢复上次保存的下载任务
        queryCurrentDownload()
    }

    @Synchronized
    fun enqueueWork(taskInfo: BookTaskInfo) {
        // An empty queue means nothing is running, so the new task becomes the head and starts at
        // once.
        if (taskQueue.isEmpty()) {  // 1.无正在下载的任务。
            taskQueue.offer(taskInfo)

            execute()
        } else {                    // 2.有任务在下载
            taskQueue.offer(taskInfo)

            // Waiting tasks are reported with progress 0 and get a work request only when
            // taskExecuteCompleted reaches them.
            listener(DownloadResult(taskInfo.bookId, 0, BookState.ENQUEUED, null, taskInfo.extra))
        }
    }

    /**
     * Linear backoff spaces retries 10 s, 20 s, 30 s and so on, and the input carries the task
     * fields under the companion keys.
     */
    private fun createWorkRequest(taskInfo: BookTaskInfo): OneTimeWorkRequest =
        OneTimeWorkRequest.Builder(BookWorkRequest::class.java)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10000L,
                TimeUnit.MILLISECONDS
            )
            .setInputData(
                workDataOf(
                    BOOK_ID to taskInfo.bookId,
                    URL to taskInfo.url,
                    NAME to taskInfo.name,
                    DOWNLOAD_TYPE to taskInfo.downloadType.name
                )
            )
            .build()

    /**
     * Keeping the observer on the task lets taskExecuteCompleted detach it, and saving the task
     * lets a later instance restore it.
     */
    private fun startListener(uuid: UUID, task: BookTaskInfo) {
        val observer = getObserver(task)
        task.observer = observer

        // 保存当前下载任务
        AppPreferences.setValue(KEY, task)

        // observeForever is not tied to a lifecycle, so the observer stays attached until
        // taskExecuteCompleted removes it.
        workManager.getWorkInfoByIdLiveData(uuid).observeForever(observer)
    }

    private fun getObserver(task: BookTaskInfo): Observer<WorkInfo> {
        val result = DownloadResult(task.bookId, extra = task.extra)
        return Observer {
            when (it.state) {
                WorkInfo.State.ENQUEUED -> {
                    // Only the head is observed, so a size above one means tasks wait behind it:
                    // with queue [A, B], A's ENQUEUED is reported as ENQUEUED, while A alone is
                    // reported as RUNNING.
                    if (taskQueue.size > 1) {
                        updateState(result, BookState.ENQUEUED)
                    } else {
                        updateState(result, BookState.RUNNING)
                    }
                }

                WorkInfo.State.RUNNING -> {
                    // Progress is 0 until the work publishes a value.
                    result.progress = it.progress.getInt(PROGRESS, 0)
                    updateState(result, BookState.RUNNING)
                }

                WorkInfo.State.SUCCEEDED -> {
                    result.progress = 100
                    updateState(result, BookState.SUCCEEDED)
                    // Only the three terminal states advance the queue.
                    taskExecuteCompleted()
                }

                WorkInfo.State.FAILED -> {
                    result.errorMessage = it.outputData.getString(ERROR_MESSAGE) ?: "下载失败"
                    updateState(result, BookState.FAILED)
                    taskExecuteCompleted()
                }

                WorkInfo.State.BLOCKED -> {
                    updateState(result, BookState.BLOCKED)
                }

                WorkInfo.State.CANCELLED -> {
                    updateState(result, BookState.CANCELLED)
                    taskExecuteCompleted()
                }
            }
        }
    }

    private fun updateState(result: DownloadResult, state: BookState) {
        result.state = state
        listener(result)
    }

    /**
     * Assumes the finished task is the head: poll removes it, and execute then starts the new head
     * or returns on an empty queue.
     */
    private fun taskExecuteCompleted() {
        // 获取到当前已经完成的任务
        val completeTask = taskQueue.poll()

        // removeObserver
        val uuid = completeTask?.uuid
        val observer = completeTask?.observer
        // Both are null for an empty queue or a task that never reached startListener, leaving
        // nothing to detach.
        if (uuid != null && observer != null) {
            workManager.getWorkInfoByIdLiveData(uuid).removeObserver(observer)
        }

        // 清除保存在本地的当前下载任务
        AppPreferences.setValue(KEY, null)

        // 下载下一个任务
        execute()
    }

    private fun queryCurrentDownload() {
        val info = AppPreferences.kv.decodeParcelable(KEY, BookTaskInfo::class.java, null) ?: return
        currentTaskInfo = info
        // A saved task without a uuid is neither queued nor observed.
        val uuid = info.uuid ?: return
        taskQueue.offer(info)
        startListener(uuid, info)
    }

    /**
     * Only peeks, so the task stays at the head until its observer reports a terminal state.
     */
    private fun execute() {
        val task = taskQueue.peek() ?: return
        LOG.d(TAG, "下载任务入队：task = $task")

        val workRequest = createWorkRequest(task)
        workManager.enqueue(workRequest)

        // Set before startListener so the saved copy and cancelTask can address this request.
        task.uuid = workRequest.id

        startListener(workRequest.id, task)
    }

    fun cancelTask(url: String) {
        currentTaskCancel(url)

        val targetTask = taskQueue.find { it.url == url } ?: return

        val uuid = targetTask.uuid
        // A null uuid means the task is still waiting, so it is removed and reported here;
        // otherwise cancelling the work makes its observer report CANCELLED and advance the queue.
        if (uuid == null) {
            taskQueue.remove(targetTask)
            listener(DownloadResult(targetTask.bookId, 0, BookState.CANCELLED, null, targetTask.extra))
        } else {
            workManager.cancelWorkById(uuid)
        }
    }

    // 针对所有没有下载完成的任务进行取消
    fun cancelAllTask() {
        // 当前任务取消
        currentTaskCancel()

        // Index 0 is the running head, whose CANCELLED report comes from its observer after
        // cancelAllWork.
        taskQueue.filterIndexed { index, _ -> index != 0 }.forEach { task ->
            listener(DownloadResult(task.bookId, 0, BookState.CANCELLED, null, task.extra))
        }

        // 把非当前下载的任务从队列中清除
        val currentDownload = taskQueue.peek()
        taskQueue.removeAll { it != currentDownload }

        // Cancels every unfinished request in this WorkManager, including the head's.
        workManager.cancelAllWork()
    }

    fun deleteBook(url: String, bookId: String) {
        cancelTask(url)

        BookDirHelper.deleteBookStorageDir(bookId)
    }

    private fun currentTaskCancel(url: String = "") {
        // The default empty url matches any restored task, which is how cancelAllTask cancels it.
        if (url == currentTaskInfo?.url || url.isEmpty()) {
            currentTaskInfo?.uuid?.let { uuid ->
                workManager.cancelWorkById(uuid)
            }
        }
    }

    companion object {
        const val TAG = "BookWorkDownloadManager"

        /**
         * Preference key under which the running task is saved and from which construction
         * restores it.
         */
        const val KEY = "BOOK_TASK_INFO_KEY"

        // data
        const val BOOK_ID = "bookId"
        const val NAME = "name"
        const val URL = "url"
        const val PROGRESS = "progress"
        const val DOWNLOAD_TYPE = "download_type"
        const val ERROR_MESSAGE = "error_message"
    }
}
