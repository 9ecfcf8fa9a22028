package com.valletix.core_book.download

import com.valletix.app.AbsTgaHelper
import com.valletix.core_book.data.BookState
import com.valletix.core_book.download.data.BookDownloadEvent
import com.valletix.core_book.download.data.DownloadTask
import com.valletix.core_book.download.listener.DownloadTaskListener
import com.valletix.core_book.helper.EngineType
import com.valletix.core_book.manager.BookDBManager
import com.valletix.core_book.manager.baseI.IPDPSDKManager
import com.valletix.greendao.entity.BookListItem
import com.valletix.network.download.listener.DownloadManagerListener
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited
import java.util.Deque
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Singleton that keeps download tasks in a deque whose head is the task being run. It drives one
 * BookDownload at a time and pushes progress and state to per-task listeners, the book database
 * and EventBus.
 */
object GlobalBookDownload {

    private const val TAG = "GlobalBookDownload"

    /**
     * Holds the BookDownload that execute starts for the head task. It is set to null when a task
     * finishes and is cancelled by cancelDownload and stopAllDownload.
     */
    var bookDownload: BookDownload? = null

    /**
     * execute always starts the first element. enqueueWork inserts at the front, and finished or
     * cancelled tasks are removed so the next head can run.
     */
    private val taskDeque: Deque<DownloadTask> = LinkedBlockingDeque()

    /**
     * getTaskById searches this list instead of taskDeque when EngineType.isRJ accepts the engine
     * type it is given. stopAllDownload clears it.
     */
    private val rjList = CopyOnWriteArrayList<DownloadTask>()

    fun startDownloadBook(
        url: String?,
        bookId: String,
        isFromWeb: Boolean,
        listener: DownloadTaskListener
    ) {
        AbsTgaHelper.trackingEventClick(
            if (isFromWeb) "书本-同步学弹窗页面" else "更多设置",
            "下载书本"
        )
        // Clicking a book whose task is RUNNING cancels it. Any other state falls through and
        // starts it again.
        if (taskIsDownloading(bookId)) { // 点击正在下载的书本，删除任务，即取消下载任务
            cancelDownload(getTaskById(bookId))
        } else if (url != null) {
            // Whatever task is at the head is cancelled before a new book starts, so the new task
            // placed at the front is the one execute drives. On an empty deque peekFirst gives
            // null and cancelDownload does nothing.
            cancelDownload(taskDeque.peekFirst())
            enqueueWork(bookId, url, listener)
        }
    }

    fun taskIsDownloading(bookId: String): Boolean {
        // A book with no task yields null here, which is not RUNNING, so the result is false.
        return getTaskById(bookId)?.state == BookState.RUNNING
    }

    fun getProgressById(bookId: String): Int {
        // A missing task reports 0 rather than failing.
        return getTaskById(bookId)?.progress ?: 0
    }

    /**
     * Cancels the active transfer and drops all queued tasks without notifying their listeners. It
     * asks the IPDPSDKManager provider to stop its downloads only when TheRouter is initialised,
     * then empties rjList.
     */
    fun stopAllDownload() {
        bookDownload?.cancelDownload()
        taskDeque.clear()
        val manager: IPDPSDKManager? = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 " + IPDPSDKManager::class)
            null
        } else {
            TheRouter.get(IPDPSDKManager::class.java)
        }
        manager?.stopAllDownload(null)
        rjList.clear()
    }

    /**
     * 开始下载任务
     */
    private fun enqueueWork(bookId: String, url: String, listener: DownloadTaskListener) {
        // An existing task for the book is reused with its listeners. It is removed and re-added,
        // so the book has exactly one entry, and that entry is at the head.
        val downloadTask =
            getTaskById(bookId) ?: DownloadTask(bookId = bookId, url = url)

        taskDeque.removeIf {
            it.bookId == bookId
        }
        taskDeque.offerFirst(downloadTask)

        // This must follow offerFirst, because addOnTaskListener only attaches to a task it can
        // find.
        addOnTaskListener(bookId, listener = listener)

        execute()
    }

    /**
     * 取消下载任务
     */
    private fun cancelDownload(downloadTask: DownloadTask?) {
        // Listeners hear CANCELLED with progress 0 before they are cleared, so each gets one final
        // callback. The database row, loaded synchronously, is set to BLOCKED.
        downloadTask?.apply {
            this.state = BookState.CANCELLED
            this.progress = 0
            onTaskChanged(this)
            this.listeners.clear()
            taskDeque.remove(this)
            updateBookDBInfo(BookDBManager.getBookSync(bookId), BookState.BLOCKED)
            // This cancels whichever BookDownload is current, which need not be the one for this
            // task.
            bookDownload?.cancelDownload()
        }
    }

    private fun getTaskById(bookId: String? = null, enginType: String = "engine_shumei"): DownloadTask? {
        return if (EngineType.isRJ(enginType)) {
            rjList.firstOrNull { it.bookId == bookId }
        } else {
            taskDeque.firstOrNull { it.bookId == bookId }
        }
    }

    /**
     * 添加任务的监听器，任务存在才会添加成功
     */
    fun addOnTaskListener(bookId: String? = null, enginType: String = "engine_shumei",
                          listener: DownloadTaskListener) {
        val task = getTaskById(bookId, enginType)
        // The contains check keeps a listener from being added twice and so from getting duplicate
        // callbacks.
        if (task != null && !task.listeners.contains(listener)) {
            LOG.d(TAG, "addOnTaskListener bookId = $bookId; enginType = $enginType")
            task.listeners.add(listener)
        }
    }

    fun removeOnTaskListener(bookId: String? = null, enginType: String = "engine_shumei",
                             listener: DownloadTaskListener) {
        val task = getTaskById(bookId, enginType)
        if (task != null) {
            // The removal runs inside the log string, so the listener is removed whenever the task
            // exists; the result is only logged.
            LOG.d(TAG, "removeOnTaskListener bookId = $bookId; enginType = $enginType;" +
                    " remove result = ${task.listeners.remove(listener)}")
        }
    }

    fun removeAllListener(bookId: String? = null, enginType: String = "engine_shumei") {
        getTaskById(bookId, enginType)?.listeners?.clear()
        LOG.d(TAG, "removeAllListener bookId = $bookId; enginType = $enginType;")
    }

    /**
     * Every listener receives the task's current progress and state together. A null task notifies
     * no one.
     */
    private fun onTaskChanged(task: DownloadTask?) {
        task?.listeners?.forEach {
            it.onProgressListener(task.progress, task.state)
        }
    }

    private fun updateProgress(task: DownloadTask, newProgress: Int) {
        task.progress = newProgress
        onTaskChanged(task)
    }

    private fun execute() {
        // 执行下载任务
        val task = taskDeque.peekFirst() ?: return
        // RUNNING and progress 0 are set synchronously, so taskIsDownloading is already true
        // before the coroutine runs. An empty deque ends the chain of tasks.
        task.state = BookState.RUNNING
        updateProgress(task, 0)
        LOG.d(TAG, "onStart ===> bookId = ${task.bookId}; bookState = ${task.state}")

        // The database read and BookDownload setup run in GlobalScope, and this coroutine scope is
        // handed to BookDownload.
        GlobalScope.launch {
            val item = BookDBManager.getBook(task.bookId)
            updateBookDBInfo(item, BookState.RUNNING)

            bookDownload = BookDownload(task.url, task.bookId, this,
                object : DownloadManagerListener {
                    override fun onProgress(percent: Int) {
                        super.onProgress(percent)
                        // After a failure, late progress callbacks are ignored, so listeners keep
                        // seeing FAILED with 0.
                        if (task.state != BookState.FAILED) updateProgress(task, percent)
                    }

                    override fun onCompleted(url: String) {
                        LOG.d(TAG, "onCompleted ===> bookId = ${task.bookId}; bookState = ${task.state}")
                        // On completion, listeners get (100, SUCCEEDED) and the row is marked
                        // SUCCEEDED with its done time. Then the next queued task starts.
                        task.state = BookState.SUCCEEDED
                        updateProgress(task, 100)
                        updateBookDBInfo(item, BookState.SUCCEEDED)
                        downloadComplete(task)
                    }

                    override fun onError(url: String, errorMessage: String) {
                        LOG.d(TAG, "onError ===> bookId = ${task.bookId}; error = $errorMessage")
                        // This guard makes onError act once per task, so repeated errors do not
                        // run downloadComplete again.
                        if (task.state != BookState.FAILED) {
                            task.state = BookState.FAILED
                            updateProgress(task, 0)
                            updateBookDBInfo(item, BookState.FAILED)
                            downloadComplete(task)
                        }
                    }
                }
            )
            bookDownload?.startDownload(true)
        }

    }

    /**
     * 任务完成，移除任务并发送订阅，重新启动任务
     */
    private fun downloadComplete(task: DownloadTask) {
        // The task is removed before execute, so the next task becomes the head. The event is
        // posted after that next download has been set up.
        taskDeque.remove(task)
        bookDownload = null
        execute()
        EventBus.getDefault().post(BookDownloadEvent(task.bookId))
    }

    private fun updateBookDBInfo(book: BookListItem?, state: BookState) {
        GlobalScope.launch {
            // A null book skips the update. state.type is stored as the status, and only SUCCEEDED
            // also records the done time.
            book?.apply {
                status = state.type
                if (state == BookState.SUCCEEDED) updateDownDoneTime()
                BookDBManager.updateBook(this)
            }
        }
    }

    fun startDownloadRJBook(publishBookId: String?, bookId: String, listener: DownloadTaskListener) {
    }

}
