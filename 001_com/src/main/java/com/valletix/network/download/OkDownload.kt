/*
 * Gives the download folder from DownloadFileDir as the cache directory.
 */
package com.valletix.network.download

import com.valletix.network.download.helper.DownloadFileDir
import java.io.File

object OkDownload {
    fun getCacheDir(): File {
        return DownloadFileDir.downloadFileDir
    }
}
