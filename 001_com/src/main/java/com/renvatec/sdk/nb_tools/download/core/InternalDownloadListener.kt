package com.renvatec.sdk.nb_tools.download.core

import com.valletix.download.error.DownloadException
import java.io.File

/**
 * download listener
 * */
internal interface InternalDownloadListener {
    /**
     * download success
     * @param url download task url
     * */
    fun onDownloadSuccess(url: String, file: File) {}

    /**
     * download progress
     * @param url download task url
     * @param downloadBytes total downloaded bytes of the current tasks
     * */
    fun onDownloadProgress(url: String, downloadBytes: Long) {}

    /**
     * download failure
     * @param url download task url
     * @param error download task error
     * */
    fun onDownloadFailure(url: String, error: DownloadException) {}
}
