/*
 * Runs a queue of PatchTask downloads with at most maxTask in flight and reports combined progress
 * to one DownloadManagerListener. patchDownload starts up to maxTask chains; each chain polls one
 * task, and when that task completes or fails its listener polls the next, so the number of
 * running downloads never grows past the chains started. Tasks already COMPLETED are reported at
 * once and the chain moves straight on. Per-url (downloaded, total) pairs in downloadSizeMap are
 * summed for progress, which is reported at most once a second.
 */
package com.valletix.network.download.core

import com.valletix.network.download.bean.DownloadStatus
import com.valletix.network.download.bean.PatchTask
import com.valletix.network.download.helper.ratio
import com.valletix.network.download.listener.DownloadListener
import com.valletix.network.download.listener.DownloadManagerListener
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope

/**
 * 下载管理类
 */
class DownloadManager(
    private val scope: CoroutineScope,
    private val maxTask: Int,
    private val isDisableBreakPoint: Boolean,
    taskList: List<PatchTask>,
    private val listener: DownloadManagerListener
) {
    /**
     * Every chain polls this one queue, and poll removes the head, so each queued task is taken by
     * one chain.
     */
    private val taskQueue = LinkedBlockingQueue(taskList)
    private val downloadSizeMap = mutableMapOf<String,Pair<Long,Long>>()
    /**
     * Sum of the declared file sizes; when it is 0, getTotalSize uses the sum of the totals
     * reported so far instead.
     */
    private val taskTotalSize = run {
        var size = 0L
        taskList.forEach {
            size += it.fileSize
        }
        size
    }
    private var lastTime = System.currentTimeMillis()

    /**
     * 开始下载
     */
    fun patchDownload(){
        // For example, maxTask 3 with 2 queued tasks starts 2 chains, and an empty queue starts
        // none.
        repeat(maxTask.coerceAtMost(taskQueue.size)){
            download()
        }
    }

    fun cancelAllTask(){
        // Downloads already running go on; each chain ends when its next poll returns null.
        taskQueue.clear()
    }

    private fun download(){
        taskQueue.poll()?.let { task->
            // 1001: 任务已下载完成
            if (task.status == DownloadStatus.COMPLETED){
                // Stores the full size as downloaded, so finished files still count in the summed
                // progress.
                synchronized(downloadSizeMap) {
                    downloadSizeMap[task.url] = Pair(task.fileSize,task.fileSize)
                }
                listener.onCompleted(task.url)
                // Recurses, so a run of completed tasks is skipped in one call.
                download()
            }else{
                DownloadTask(scope,initDownloadListener(task.url)).download(
                    DownloadConfig(task.url,task.file,isDisableBreakPoint)
                )
            }

        }
    }

    private fun initDownloadListener(url:String): DownloadListener {
        return object : DownloadListener{
            /**
             * 所有任务的总大小
             */
            private var totalSize = 0L

            private fun getTotalSize(): Long {
                return if (taskTotalSize == 0L){
                    downloadSizeMap.map {
                        it.value.second
                    }.sum()
                }else{
                    taskTotalSize
                }
            }

            override fun onDownloading(downloadSize: Long, total: Long) {
                super.onDownloading(downloadSize, total)
                // Updates with an unknown total (0 or less) are ignored.
                if (total > 0){
                    synchronized(downloadSizeMap) {
                    downloadSizeMap[url] = Pair(downloadSize,total)
                    downloadSizeMap.map {
                        it.value.first
                    }.sum().let{ size->
                        totalSize = getTotalSize()
                        // lastTime is shared by every task's listener, so progress goes out at
                        // most once a second in total. For example, 50 of 200 bytes summed gives
                        // 50.ratio(200).
                        if (System.currentTimeMillis() - lastTime > 1000){
                            listener.onProgress(size.ratio(totalSize))
                            lastTime = System.currentTimeMillis()
                        }
                    }
                    }

                }
            }

            override fun onComplete() {
                super.onComplete()
                listener.onCompleted(url)
                download()
            }

            override fun onError(message: String) {
                super.onError(message)
                listener.onError(url,message)
                // A failed task still moves the chain on, so the remaining tasks are not held up.
                download()
            }

        }
    }
}
