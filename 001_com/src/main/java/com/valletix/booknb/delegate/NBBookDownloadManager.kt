/*
 * Runs book downloads one at a time through PdpSDKManager with a single shared callback, keeping
 * waiting book ids in a deque and per-book listeners in a map. Requesting the current book cancels
 * it. Requesting another book pauses the current one, pushes it to the front of the queue and
 * starts the new one. When a download finishes or fails, its listener is told and removed, and the
 * queue head starts unless auto-advance was suppressed.
 */
package com.valletix.booknb.delegate

import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.valletix.download.error.DownloadError
import com.valletix.core_book.util.NewClickTrackUtil
import java.util.concurrent.ConcurrentLinkedDeque

object NBBookDownloadManager {
    private val downloadListeners = mutableMapOf<String, BookDownloadListener>()

    private val downloadQueue = ConcurrentLinkedDeque<String>()

    private var currentDownloadingBookId: String? = null

    /**
     * Cleared when downloadBook cancels or pauses the current book, and set again by the next
     * onDownloadStart. A finish or error reported in between therefore does not start the queue
     * head.
     */
    private var shouldAutoStartNext = true

    private val callback = object : DownloadCallback {
        override fun onDownloadStart(bookId: String) {
            shouldAutoStartNext = true
            currentDownloadingBookId = bookId
            downloadListeners[bookId]?.onDownloadProgress(bookId, 0)
        }

        override fun onDownloadProgress(bookId: String, progress: Int) {
            downloadListeners[bookId]?.onDownloadProgress(bookId, progress)
        }

        override fun onDownloadFinish(bookId: String) {
            downloadFinish(bookId, true)
        }

        override fun onDownloadError(bookId: String, downloadError: DownloadError) {
            downloadFinish(bookId, false)
        }
    }

    private fun downloadFinish(bookId: String, result: Boolean) {
        currentDownloadingBookId = null
        downloadListeners[bookId]?.onDownloadFinish(bookId, result)
        // The listener is dropped after one result, so a later download needs a new
        // registerListener call.
        downloadListeners.remove(bookId)

        if (shouldAutoStartNext) {
            processNextDownload()
        }
        NewClickTrackUtil
            .getInstance().trackButton(
                bookId,
                if (result) "下载书本成功" else "下载书本失败"
            )
    }

    private fun processNextDownload() {
        val bookId = downloadQueue.poll()
        if (bookId != null) {
            startDownload(bookId)
        }
    }

    fun registerListener(bookId: String, listener: BookDownloadListener) {
        downloadListeners[bookId] = listener
    }

    fun unregisterListener(bookId: String) {
        downloadListeners.remove(bookId)
    }

    fun isRegisterListener(bookId: String) = downloadListeners.containsKey(bookId)

    fun downloadBook(bookId: String) {
        // Removing the id first keeps it from being both started now and left in the queue.
        downloadQueue.remove(bookId)

        when (val currentBookId = currentDownloadingBookId) {
            null -> {
                startDownload(bookId)
            }

            bookId -> {
                shouldAutoStartNext = false
                PdpSDKManager.cancelDownloadBook(currentBookId)
                processNextDownload()
            }

            else -> {
                shouldAutoStartNext = false
                PdpSDKManager.pauseDownloadBook(currentBookId)
                val lastBook = currentBookId
                // The check avoids a duplicate entry, and addFirst makes the paused book the next
                // one polled. Example: with A running, a request for B pauses A, the queue becomes
                // [A, ...] and B starts. Once B's start sets the flag again and B finishes, A is
                // polled.
                if (!downloadQueue.contains(lastBook)) {
                    downloadQueue.addFirst(lastBook)
                }

                startDownload(bookId)
            }
        }
    }

    private fun startDownload(bookId: String) {
        PdpSDKManager.downloadBook(bookId, callback)
    }

    fun release() {
        downloadListeners.clear()
    }

    interface BookDownloadListener {
        fun onDownloadProgress(bookId: String, progress: Int)
        fun onDownloadFinish(bookId: String, result: Boolean)
    }
}
