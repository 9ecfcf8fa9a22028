/*
 * Downloads the page files of one book that are not yet on disk, then reports progress and overall
 * success. downloadPage counts pages that have no url or an already non-empty local file as done,
 * queues the rest as PatchTask items and hands them to a DownloadManager. Each completion or error
 * from the listener increments the shared downloadPageCount and stamps a status on the matching
 * task. checkIsCompleted sends the final result once that count reaches pageList.size; cancel
 * stops outstanding tasks.
 */
package com.valletix.pdf.weekpractise.printer.helper

import com.valletix.network.download.bean.PatchTask
import com.valletix.network.download.core.DownloadManager
import com.valletix.network.download.listener.DownloadManagerListener
import com.valletix.pdf.weekpractise.printer.model.BookPage
import com.valletix.utils.BookDirHelper
import kotlinx.coroutines.GlobalScope

class BookPageDownload(private val bookId: String?, private val pageList: MutableList<BookPage>,
                       private val progressCallback: (Pair<Int, Int>) -> Unit) {

    private var downloadManage: DownloadManager? = null

    /**
     * Counts pageList entries, whether skipped, present, downloaded or failed, so it can be
     * compared against pageList.size.
     */
    @Volatile
    private var downloadPageCount = 0

    private val downloadList = mutableListOf<PatchTask>()

    fun downloadPage(callback: (Boolean) -> Unit) {
        // With a null or blank bookId neither callback is ever invoked.
        if (bookId.isNullOrBlank()) {
            return
        }

        for (it in pageList) {
            val url = it.page_url
            // Pages without a url are not queued but are counted toward downloadPageCount.
            if (url.isNullOrBlank()) {
                downloadPageCount++
                continue
            }

            val file = BookDirHelper.getBookDetailResource(bookId, url)
            // 如果文件已下载，也需要计入完成数
            if (!file.exists() || file.length() <= 0) {
                downloadList.add(PatchTask(url, file))
            } else {
                downloadPageCount++
            }
        }

        // Example: 10 pages, 3 without url and 7 already on disk gives 10 == 10, so success is
        // reported at once with no progress call.
        if (downloadPageCount == pageList.size) {
            callback(true)
            return
        }

        progressCallback(Pair(0, downloadList.size))
        // The listener below runs once per queued url; patchDownload starts the queued tasks.
        downloadManage = DownloadManager(GlobalScope, 8, true, downloadList, object : DownloadManagerListener {
            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                // 这里不做进度监听
            }

            override fun onCompleted(url: String) {
                downloadPageCount++
                downloadList.firstOrNull {
                    url == it.url
                }?.let {
                    // 1001：下载完成
                    it.status = 1001
                }

                checkIsCompleted(callback)
            }

            override fun onError(url: String, errorMessage: String) {
                downloadPageCount++
                downloadList.firstOrNull {
                    url == it.url
                }?.let {
                    // 1004：下载失败
                    it.status = 1004
                }

                checkIsCompleted(callback)
            }
        }).also {
            it.patchDownload()
        }
    }

    private fun checkIsCompleted(callback: (Boolean) -> Unit) {
        // Success only if every queued task reached 1001; a single 1004 makes the result false.
        if (downloadPageCount == pageList.size) {
            callback(downloadList.all {
                it.status == 1001
            })
        }
        // 1000：等待中，其余状态都算已处理
        progressCallback(Pair(downloadList.filter {
            it.status != 1000
        }.size, downloadList.size))
    }

    fun cancel() {
        downloadManage?.cancelAllTask()
    }
}
