/*
 * Per-book download lifecycle callbacks keyed by bookId; each method defaults to doing nothing, so
 * implementers override only needed events.
 */
package com.renvatec.sdk.callback

import com.valletix.download.error.DownloadError

interface DownloadCallback {

    fun onDownloadStart(bookId: String) {}


    fun onDownloadProgress(bookId: String, progress: Int) {}

    /**
     * 下载成功
     */
    fun onDownloadFinish(bookId: String) {}

    /**
     * 下载失败
     */
    fun onDownloadError(bookId: String, downloadError: DownloadError) {}
}
