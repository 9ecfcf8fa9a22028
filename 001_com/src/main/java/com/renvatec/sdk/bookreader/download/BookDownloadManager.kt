/*
 * Schedules book downloads through one shared instance, using a FIFO queue of waiting downloads, a
 * map of running ones and a map of paused ones, all keyed by book id. downloadBook queues a
 * download, then patchDownload starts the head of the queue while the active count is below the
 * limit. Only the wrapped callback changes that count: it rises on onDownloadStart and falls on
 * error or finish, which also start the next queued download. A paused download keeps its
 * BookDownload object, so a later downloadBook call resumes it rather than starting over.
 */
package com.renvatec.sdk.bookreader.download

import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.download.utils.SafeAtomicInteger
import kotlinx.coroutines.GlobalScope
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class BookDownloadManager private constructor(){

    private val downloadQueue = ConcurrentLinkedQueue<BookDownload>()

    private val currentActiveRequests = SafeAtomicInteger(0)

    private val activeTaskMap = ConcurrentHashMap<String, BookDownload>()

    private val pendingTaskMap = ConcurrentHashMap<String, BookDownload>()

    private var maxConcurrentRequests = 1

    /**
     * Does nothing if the book is running. Otherwise it drops any queued copy so the book is
     * queued once, then reuses a paused download or builds a new one with a proxied callback.
     */
    fun downloadBook(bookId: String, url: String, callback: DownloadCallback) {
        if (activeTaskMap.containsKey(bookId)) {
            return
        }
        downloadQueue.removeAll { it.bookId == bookId }
        var trails = if (pendingTaskMap.containsKey(bookId)) {
            pendingTaskMap[bookId]
        } else {
            val target = callbackProxy(bookId, callback)

            BookDownload(PdpSDKManager.application, url, bookId, GlobalScope,target)
        }
        downloadQueue.add(trails!!)
        patchDownload()
    }

    private fun patchDownload() {
        // Starts at most one download per call. The rest of the queue starts as finish or error
        // callbacks call back into this method.
        if (currentActiveRequests.get() < maxConcurrentRequests) {
            val polled: BookDownload = downloadQueue.poll() ?: return
            activeTaskMap[polled.bookId] = polled
            // A book found in the paused map leaves that map and resumes instead of restarting.
            if (pendingTaskMap.containsKey(polled.bookId)) {
                pendingTaskMap.remove(polled.bookId)
                polled.resumeDownload()
            } else {
                polled.startDownload()
            }
        }
    }

    /**
     * A running download moves into the paused map. A book that was only queued is just dropped.
     */
    fun pauseDownload(bookId: String) {
        downloadQueue.removeAll { it.bookId == bookId }
        val download = activeTaskMap[bookId]
        download?.apply {
            pendingTaskMap[bookId] = download
            download.pauseDownload()
        }
        activeTaskMap.remove(bookId)
    }

    /**
     * Unlike pause, this drops the book from every collection, so a later downloadBook starts it
     * fresh.
     */
    fun cancelDownload(bookId: String) {
        downloadQueue.removeAll { it.bookId == bookId }
        pendingTaskMap.remove(bookId)
        val download = activeTaskMap[bookId]
        download?.cancelDownload()
        activeTaskMap.remove(bookId)
    }

    fun cancelAllDownload() {
        // 1. 清除待下载队列
        downloadQueue.clear()
        // 2. 清除暂停队列
        pendingTaskMap.clear()
        activeTaskMap.values.forEach{ it.cancelDownload() }
        activeTaskMap.clear()
        // The active count is reset by hand, since the cleared maps no longer match the
        // callback-driven count.
        currentActiveRequests.set(0)
    }

    // Wraps the callback so the manager can track active downloads and schedule the next queued one
    private fun callbackProxy(bookId: String, target: DownloadCallback) : DownloadCallback {
        // Held weakly, so the proxy does not keep the caller's callback alive.
        val weakTarget = WeakReference(target)
        return Proxy.newProxyInstance(
            target.javaClass.classLoader,
            arrayOf(DownloadCallback::class.java),
            InvocationHandler { proxy, method, args ->
            val callback = weakTarget.get()
            // Methods other than these three are only forwarded. Error and finish both free a slot
            // and try to schedule the next queued book.
            when (method.name) {
                "onDownloadStart"->currentActiveRequests.incrementAndGet()
                "onDownloadError"->{
                    activeTaskMap.remove(bookId)
                    currentActiveRequests.decrementAndGet()
                    patchDownload()
                }
                "onDownloadFinish"->{
                    activeTaskMap.remove(bookId)
                    currentActiveRequests.decrementAndGet()
                    patchDownload()
                }

            }
            // If the callback was collected, counting and scheduling still happen and the call is
            // not forwarded.
            if (callback == null) null else method.invoke(callback, *(args?: arrayOf()))
        }) as DownloadCallback
    }

    companion object {
        @Volatile
        private var instance: BookDownloadManager? = null

        fun getInstance(): BookDownloadManager {
            // Double-checked locking on the volatile field creates the instance once across
            // threads.
            return instance ?: synchronized(this) {
                instance ?: BookDownloadManager().also { instance = it }
            }
        }
    }

    /**
     * Affects only later scheduling checks and does not stop downloads already running.
     */
    fun setMaxDownloadNumber(maxDownload: Int) {
        maxConcurrentRequests = maxDownload
    }
}
