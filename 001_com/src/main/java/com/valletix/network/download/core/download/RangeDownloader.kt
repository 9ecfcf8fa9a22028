/*
 * Copies one HTTP response body into a file at this sub-task's saved offset and saves progress to
 * Room after every chunk. download passes writeResponseBodyToDisk to downloadPrepare, which
 * supplies the body and target file. Each 8 KB read is written, stored, then reported through
 * downloading.
 */
package com.valletix.network.download.core.download

import com.valletix.network.download.db.DownloadDbHelper
import com.valletix.network.download.db.SubDownloadTaskInfo
import java.io.File
import java.io.RandomAccessFile
import okhttp3.ResponseBody

class RangeDownloader(
    isSupportBreakPoint: Boolean,
    taskInfo: SubDownloadTaskInfo,
    listener: DownloadClient.SubDownloadListener
) : BaseDownloader(isSupportBreakPoint, taskInfo, listener) {

    override suspend fun download() {
        downloadPrepare { responseBody, file ->
            writeResponseBodyToDisk(responseBody, file)
        }
    }

    /**
     * 写数据文件
     *
     * @param body 响应体
     * @param file 目标文件
     */
    private suspend fun writeResponseBodyToDisk(body: ResponseBody, file: File) {
        body.byteStream().use { inputStream ->
            RandomAccessFile(file, "rw").use { randomAccessFile ->
                randomAccessFile.seek(taskInfo.currentPosition)
                val data = ByteArray(1024 * 8)
                var count: Int
                do {
                    count = inputStream.read(data)
                    // A return of -1 means the stream has ended.
                    if (count <= 0) {
                        break
                    }
                    randomAccessFile.write(data, 0, count)
                    updateTaskInfo()
                    downloading(count)
                } while (!checkDownloadStatus())
                // If the stream ends or a stop is seen before completedSize reaches taskSize, the
                // task is not completed.
                if (taskInfo.completedSize == taskInfo.taskSize) {
                    downloadComplete()
                    updateTaskInfo()
                }
            }
        }
    }

    /**
     * Room's update matches the row by id and inserts nothing if that id is missing.
     */
    private suspend fun updateTaskInfo() {
        DownloadDbHelper.db.downloadDao().update(taskInfo)
    }
}
