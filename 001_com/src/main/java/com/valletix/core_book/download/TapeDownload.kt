/*
 * Downloads an archive for one book into that book's tape directory, then unzips it into the same
 * directory. Byte progress goes to the manager listener as a ratio, and errors go to it keyed by
 * URL. Completion is reported on the main dispatcher, and only after unzipping. The unzip job is
 * launched as a child of startDownload's coroutineScope.
 */
package com.valletix.core_book.download

import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.download
import com.valletix.network.download.listener.DownloadListener
import com.valletix.network.download.listener.DownloadManagerListener
import com.valletix.utils.BookDirHelper
import com.valletix.utils.FileUtil
import com.valletix.utils.ratio
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * content: 音带下载
 */
class TapeDownload constructor(private val downloadUrl: String, private val bookId: String, private val downloadManagerListener: DownloadManagerListener) {
    suspend fun startDownload() {
        coroutineScope {
            // The file name is taken from the download URL, so two URLs with the same file name
            // for one book resolve to the same file.
            File(BookDirHelper.getTapeDir(bookId), FileUtil.getFileName(downloadUrl)).let { file ->
                download(DownloadConfig(downloadUrl, file = file), object : DownloadListener {
                    override fun onDownloading(downloadSize: Long, total: Long) {
                        super.onDownloading(downloadSize, total)
                        downloadManagerListener.onProgress(downloadSize.ratio(total))
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Unpack the downloaded archive off the main thread, then report completion on it
                        this@coroutineScope.launch(Dispatchers.IO) {
                            // The archive is read back from the file it was just saved to, and
                            // extracted beside it in the tape directory.
                            FileUtil.unzip(FileInputStream(file), BookDirHelper.getTapeDir(bookId))
                            withContext(Dispatchers.Main) {
                                downloadManagerListener.onCompleted(downloadUrl)
                            }
                        }
                    }

                    override fun onError(message: String) {
                        super.onError(message)
                        // The URL is passed along so the manager can tell which download failed.
                        downloadManagerListener.onError(downloadUrl, message)
                    }
                })
            }
        }
    }

}
