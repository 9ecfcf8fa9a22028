/*
 * Book downloads keyed by bookId, reported through a DownloadCallback; pause or cancel one, or
 * cancel all.
 */
package com.renvatec.sdk.init.service

import com.renvatec.sdk.callback.DownloadCallback

interface DownloadBookService {
    fun downloadBook(bookId: String, url: String, callback: DownloadCallback)
    fun pauseDownloadBook(bookId: String)
    fun cancelDownloadBook(bookId: String)
    fun cancelAllDownload()
}
