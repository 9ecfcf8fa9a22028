package com.renvatec.sdk.nb_tools.download.core

import com.valletix.download.error.DownloadException
import java.io.File

/**download listener*/
interface DownloadListener {

    /**download success*/
    fun onDownloadSuccess(file: File) {}

    /**download progress*/
    fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {}

    /**download failure*/
    fun onDownloadFailure(error: DownloadException) {}
}
