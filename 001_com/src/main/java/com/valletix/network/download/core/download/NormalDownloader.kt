/*
 * Copies a response body into the sub-task's file in 8192-byte chunks, reporting each chunk
 * through downloading and asking checkDownloadStatus after each write whether to stop.
 * downloadComplete runs only if the status is still downloading once the loop ends.
 */
package com.valletix.network.download.core.download

import com.valletix.network.download.db.SubDownloadTaskInfo
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileOutputStream

/**
 * 普通的下载器
 * @param isSupportBreakPoint 是否支持断点下载
 */
internal class NormalDownloader(
    isSupportBreakPoint: Boolean,
    taskInfo: SubDownloadTaskInfo,
    listener: DownloadClient.SubDownloadListener
) : BaseDownloader(isSupportBreakPoint, taskInfo, listener) {


    override suspend fun download() {
        // FileOutputStream opens the file without append, so every run writes from the start of
        // the file.
        downloadPrepare { body, file ->
            BufferedInputStream(body.byteStream()).use { source ->
                BufferedOutputStream(FileOutputStream(file)).use { sink ->
                    val byteArray = ByteArray(8192)
                    var bytesRead = 0
                    while (true) {
                        bytesRead = source.read(byteArray)
                        // read returns -1 at end of stream, which ends the loop.
                        if (bytesRead <= 0) {
                            break
                        }

                        sink.write(byteArray, 0, bytesRead)
                        downloading(bytesRead)
                        // Stopping here keeps the bytes written so far, and use closes both
                        // streams.
                        if (checkDownloadStatus()) {
                            break
                        }
                    }
                }
            }
            // 1002: still downloading, i.e. not paused or cancelled
            if (taskInfo.status == 1002) {
                downloadComplete()
            }
        }
    }
}
