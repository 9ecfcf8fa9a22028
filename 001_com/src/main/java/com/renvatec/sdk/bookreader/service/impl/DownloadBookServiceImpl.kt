/*
 * Adapts DownloadBookService to the BookDownloadManager singleton. Each method passes its book id,
 * plus the url and callback for a new download, straight through, and it fetches the manager
 * instance on every call instead of holding it.
 */
package com.renvatec.sdk.bookreader.service.impl

import com.renvatec.sdk.bookreader.download.BookDownloadManager
import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.init.service.DownloadBookService

class DownloadBookServiceImpl : DownloadBookService {

    override fun downloadBook(
        bookId: String,
        url: String,
        callback: DownloadCallback,
    ) {
        BookDownloadManager.getInstance().downloadBook(bookId, url, callback)
    }

    override fun pauseDownloadBook(bookId: String) {
        BookDownloadManager.getInstance().pauseDownload(bookId)
    }

    override fun cancelDownloadBook(bookId: String) {
        BookDownloadManager.getInstance().cancelDownload(bookId)
    }

    override fun cancelAllDownload() {
        BookDownloadManager.getInstance().cancelAllDownload()
    }

}
