/*
 * Runs DownloadTasks under a concurrency cap. addTask queues a task, and patchDownload starts the
 * next one while not paused and below maxConcurrentRequests. Each started task gets a listener
 * that frees its slot and pulls the next task on success or failure. Running tasks are kept by url
 * in currentTaskMap, and their byte counts in downloadSizeMap are summed for the
 * InternalDownloadListener. pauseTask parks running tasks, resumeTask requeues them at the front,
 * and cancelTask empties every collection.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.valletix.download.error.DownloadException
import com.renvatec.sdk.nb_tools.download.utils.SafeAtomicInteger
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.ConcurrentLinkedQueue

/**downloader*/
internal class DownloadManager {
    /**max concurrent requests*/
    var maxConcurrentRequests: Int = (Runtime.getRuntime().availableProcessors() * 2) + 1

    /**
     * download task queue
     * */
    private val downloadQueue: ConcurrentLinkedDeque<DownloadTask> = ConcurrentLinkedDeque()

    /**
     * pause task queue
     */
    private val pendingTasks = ConcurrentLinkedQueue<DownloadTask>()

    /**
     * download listener
     * */
    private var listener: InternalDownloadListener? = null

    /**
     * is pause task
     * */
    private var isPause = false

    /**
     * current active download count
     * */
    private val currentActiveRequests = SafeAtomicInteger(0)

    /**
     * current executing task
     * */
    private val currentTaskMap = ConcurrentHashMap<String, DownloadTask>()

    /**
     * download size map
     * */
    private val downloadSizeMap = ConcurrentHashMap<String, Long>()

    /**
     * add download listener,download status callback.
     * */
    fun addOnDownloadListener(listener: InternalDownloadListener) {
        this.listener = listener
    }

    /**
     * add download task
     * */
    fun addTask(task: DownloadTask) {
        // A queued task with the same url is replaced by this one; a running task with that url is
        // not touched.
        downloadQueue.removeAll { it.url == task.url }
        downloadQueue.add(task)
        patchDownload()
    }

    /**patch download*/
    private fun patchDownload() {
        // Each call starts at most one task. With 4 processors the cap is 9, so a tenth task waits
        // until a finishing task calls this again.
        if (isPause || currentActiveRequests.get() >= maxConcurrentRequests) return
        val task = downloadQueue.poll() ?: return
        currentTaskMap[task.url] = task
        download(task)
    }

    /**
     * download file
     * @param task download task
     * */
    private fun download(task: DownloadTask) {
        // This slot is released in onDownloadSuccess or onDownloadFailure, or by cancelTask.
        currentActiveRequests.incrementAndGet()
        val url = task.url
        task.setDownloadListener(object : DownloadListener {
            override fun onDownloadSuccess(file: File) {
                currentActiveRequests.decrementAndGet()
                listener?.onDownloadSuccess(url, file)
                currentTaskMap.remove(url)
                patchDownload()
            }

            override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
                // Progress from tasks no longer mapped, such as paused or cancelled ones, is
                // ignored. The reported value sums the last bytes of every url still in
                // downloadSizeMap, so 300 and 500 report 800.
                if (currentTaskMap.containsKey(url)) {
                    downloadSizeMap[url] = downloadBytes
                    listener?.onDownloadProgress(url, downloadSizeMap.values.sum())
                }
            }

            override fun onDownloadFailure(error: DownloadException) {
                currentActiveRequests.decrementAndGet()
                currentTaskMap.remove(url)
                listener?.onDownloadFailure(url, error)
                patchDownload()
            }

        })
        task.download()
    }

    /**cancel task*/
    fun cancelTask() {
        isPause = false
        downloadQueue.clear()
        pendingTasks.clear()
        currentTaskMap.values.forEach { it.cancel() }
        currentTaskMap.clear()
        repeat(currentActiveRequests.get()) { currentActiveRequests.decrementAndGet() }
        downloadSizeMap.clear()
    }

    /**pause task*/
    fun pauseTask() {
        isPause = true
        val currentTaskValues = currentTaskMap.values
        // Paused tasks leave currentTaskMap, so any progress they report afterwards is dropped.
        currentTaskValues.forEach {
            pendingTasks.add(it)
            it.pause()
        }
        currentTaskMap.clear()
    }

    /**resume task*/
    fun resumeTask() {
        isPause = false
        // Each pending task is pushed to the front, so pending A then B gives a queue of B, A,
        // then older entries.
        pendingTasks.forEach { downloadQueue.addFirst(it) }
        pendingTasks.clear()
        // Each call starts at most one task, so this makes one call per possible slot.
        repeat(maxConcurrentRequests) { patchDownload() }
    }
}
