/*
 * Runs DownloadTasks from a deque with a cap on concurrent downloads and reports per-URL results
 * to one InternalDownloadListener. addTask queues a task, and patchDownload starts it when a slot
 * is free. Each task's success or failure callback frees its slot and calls patchDownload again,
 * so the queue drains itself. pauseTask moves active tasks to pendingTasks, and resumeTask puts
 * them back at the head of the queue.
 */
package com.valletix.download.core

import com.valletix.download.error.DownloadException
import com.valletix.download.utils.SafeAtomicInteger
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.ConcurrentLinkedQueue

class DownloadManager {
    private val downloadQueue = ConcurrentLinkedDeque<DownloadTask>()
    private val pendingTasks = ConcurrentLinkedQueue<DownloadTask>()
    private val currentActiveRequests = SafeAtomicInteger(0)
    private val currentTaskMap = ConcurrentHashMap<String, DownloadTask>()

    private val downloadSizeMap = ConcurrentHashMap<String, Long>()

    /**
     * Defaults to twice the processor count plus one, for example 9 on a 4-core device.
     */
    var maxConcurrentRequests = Runtime.getRuntime().availableProcessors() * 2 + 1

    /**
     * Only one listener is held, and addOnDownloadListener replaces any earlier one.
     */
    private var listener: InternalDownloadListener? = null
    private var isPause = false

    fun addOnDownloadListener(listener: InternalDownloadListener) {
        this.listener = listener
    }

    fun addTask(task: DownloadTask) {
        // 如果排队重复，替换之前任务。
        downloadQueue.removeAll { it.url == task.url }
        // 将当前任务添加到队列尾部
        downloadQueue.add(task)
        patchDownload()
    }

    // Starts at most one queued task when not paused and below the concurrency limit.
    private fun patchDownload() {
        if (!isPause && currentActiveRequests.get() < maxConcurrentRequests) {
            val task = downloadQueue.poll() ?: return
            currentTaskMap[task.url] = task
            download(task)
        }
    }

    private fun download(task: DownloadTask) {
        currentActiveRequests.incrementAndGet()
        val url = task.url
        // The counter and map are updated before patchDownload runs, so the finished task's slot
        // is free for the next queued task.
        task.addDownloadListener(
            onSuccess = { file ->
                currentActiveRequests.decrementAndGet()
                listener?.onDownloadSuccess(url, file)
                currentTaskMap.remove(url)
                patchDownload()
            },
            onProgress = { current, _ ->
                if (currentTaskMap.containsKey(url)) {
                    // Entries stay after a task finishes and are cleared only by cancelTask, so
                    // the reported figure is the byte total across every URL since then, not this
                    // task's count alone.
                    downloadSizeMap[url] = current
                    listener?.onDownloadProgress(url, downloadSizeMap.values.sum())
                }
            },
            onFailure = { error ->
                currentActiveRequests.decrementAndGet()
                currentTaskMap.remove(url)
                listener?.onDownloadFailure(url, error)
                patchDownload()
            })
        task.download()
    }

    fun cancelTask() {
        isPause = false
        downloadQueue.clear()
        pendingTasks.clear()
        currentTaskMap.values.forEach {
            it.cancel()
        }
        currentTaskMap.clear()
        repeat(currentActiveRequests.get()) { currentActiveRequests.decrementAndGet() }
        downloadSizeMap.clear()
    }

    fun pauseTask() {
        isPause = true
        currentTaskMap.values.forEach {
            pendingTasks.add(it)
            it.pause()
        }
        currentTaskMap.clear()
    }

    fun resumeTask() {
        isPause = false
        pendingTasks.forEach {
            downloadQueue.addFirst(it)
        }
        pendingTasks.clear()
        // patchDownload starts at most one task per call, so calling it maxConcurrentRequests
        // times can fill every free slot.
        repeat(maxConcurrentRequests) {
            patchDownload()
        }
    }

}
