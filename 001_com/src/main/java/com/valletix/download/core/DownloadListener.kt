/*
 * Callbacks for one download's progress, success and failure, each a no-op unless overridden.
 */
package com.valletix.download.core

import com.valletix.download.error.DownloadException
import java.io.File

interface DownloadListener {

    fun onDownloadSuccess(file: File) {}

    fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {}

    fun onDownloadFailure(error: DownloadException) {}
}
