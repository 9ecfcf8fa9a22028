/*
 * Fetches each book page's resource into the book's local directory and calls back once every page
 * in a batch has a result. getResource starts one download client per page not yet on disk and
 * keeps it in clientList. Each finished, failed or already stored page sets its downloaded flag
 * and calls downloadComplete, which fires the callback only when no flag is still null and then
 * forgets the clients.
 */
package com.valletix.pdf.weekpractise.printer.helper

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.valletix.network.download.download
import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.core.download.DownloadClient
import com.valletix.network.download.listener.DownloadListener
import com.valletix.pdf.weekpractise.printer.model.BookPage
import com.valletix.utils.BookDirHelper
import com.valletix.utils.FileUtil

class NetworkPage(context: Context, private val bookId: String?) {
    /**
     * The context must be a FragmentActivity or this cast throws; downloads run in its lifecycle
     * scope.
     */
    private val scope: LifecycleCoroutineScope = (context as FragmentActivity).lifecycleScope
    private var clientList: MutableList<DownloadClient> = mutableListOf()

    fun getResource(
        pageList: List<BookPage>,
        callback: () -> Unit
    ) {
        // getBookDetailResource needs a non-null book id, so a null id fetches nothing.
        if (bookId == null) return
        // An empty list cancels any batch in flight, and the loop below then has nothing to start.
        if (pageList.isEmpty()) {
            cancelRequest()
        }
        // Skip if the same set of pages is already being downloaded
        if (clientList.isNotEmpty()) {
            val url = clientList.firstOrNull()?.requestUrl
            // A batch is identified by the URL of its first downloading page.
            if (pageList.any { it.page_url == url }) {
                return
            } else {
                // A new list without the running batch's first URL replaces that batch: its
                // clients are cancelled and onCancel deletes their partial files.
                cancelRequest()
            }
        }

        pageList.forEach { item ->
            item.page_url?.let { download ->
                val file = BookDirHelper.getBookDetailResource(bookId, download)

                // A page already on disk counts as done, so if it completes the set the callback
                // can run inside this loop.
                if (file.exists()) {
                    item.downloaded = true
                    downloadComplete(pageList, callback)
                } else {
                    val downloadConfig = DownloadConfig(download, file, true)
                    val client = scope.download(
                        downloadConfig,
                        object : DownloadListener {
                            override fun onComplete() {
                                super.onComplete()
                                item.downloaded = true
                                downloadComplete(pageList, callback)
                            }

                            override fun onError(message: String) {
                                super.onError(message)
                                // A failed page still counts as a result, so one error does not
                                // hold back the callback.
                                item.downloaded = false
                                downloadComplete(pageList, callback)
                            }

                            override fun onCancel() {
                                super.onCancel()
                                FileUtil.fileDelete(file)
                            }
                        })
                    clientList.add(client)
                }
            }
        }
    }

    // Invokes the callback once every page has a download result
    internal fun downloadComplete(pageList: List<BookPage>, callback: () -> Unit) {
        pageList.forEach {
            if(it.downloaded == null){
                return
            }
        }
        callback.invoke()
        clientList.clear()
    }

    private fun cancelRequest() {
        clientList.forEach { it.cancel() }
        clientList.clear()
    }
}
