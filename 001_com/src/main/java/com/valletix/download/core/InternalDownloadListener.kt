/*
 * Callbacks keyed by task URL, each a no-op by default; progress carries bytes only, with no
 * total.
 */
package com.valletix.download.core

import com.valletix.download.error.DownloadException
import java.io.File

interface InternalDownloadListener {

    fun onDownloadSuccess(url: String, file: File) {}

    fun onDownloadProgress(url: String, downloadBytes: Long) {}

    fun onDownloadFailure(url: String, error: DownloadException) {}
}
