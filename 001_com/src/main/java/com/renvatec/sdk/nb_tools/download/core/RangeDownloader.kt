/*
 * Downloads one byte range of a task over HTTP into the task's temp file, starting at the
 * subtask's current position. download() marks the subtask running, sends the request through
 * getResponse and streams the body through writeResponseBodyToDisk. That method saves
 * currentPosition to the database after every chunk and sends each chunk's size on
 * progressChannel. Failures other than cancellation or a full disk go to retryDownload, which
 * waits and calls download() again, so the retry resumes from the saved position.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import com.renvatec.sdk.nb_tools.download.database.DownloadDao
import com.renvatec.sdk.nb_tools.download.database.SubtaskInfo
import com.valletix.download.error.DownloadError
import com.valletix.download.error.DownloadException
import com.renvatec.sdk.nb_tools.download.utils.exponentialBackoff
import com.renvatec.sdk.nb_tools.download.utils.HttpHelper
import com.renvatec.sdk.nb_tools.log.NBLog

import java.io.IOException
import java.io.RandomAccessFile

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel

import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class RangeDownloader(
    private val task: DownloadTaskInfo, // 下载任务
    private val downloadDao: DownloadDao, // 下载任务db
    private val progressChannel: Channel<Long>, // 上报进度
    val subTask: SubtaskInfo // 核心信息
) {


    /**
     * Holds the most recent request so the catch block can tell a cancelled call from other
     * failures.
     */
    private var call: Call? = null
    /**
     * Counts consecutive failed attempts and is reset once a response succeeds.
     */
    private var retryNum = 0
    private val maxRetry = 3

    companion object {
        private const val TAG = "RangeDownloader"

        const val BUFFER_SIZE = 8192 // 每次读取数组的长度
    }

    suspend fun download() {
        try {
            subTask.status = 1002 // 下载中
            val response = getResponse(task.url)
            val body = response?.body
            // A failed response is closed and handed to the retry path.
            if (response == null || !response.isSuccessful || body == null) {
                val code = response?.code
                response?.close()
                throw IOException("响应异常: $code")
            }
            // Resetting here gives a failure while streaming the body a fresh set of retries.
            retryNum = 0
            writeResponseBodyToDisk(body)
        } catch (e: Exception) {
            // Cancellation is checked before anything else so that a cancelled download is never
            // retried.
            if (call?.isCanceled() == true || !coroutineContext.isActive) {
                throw DownloadException("下载被取消", DownloadError.OPERATION_CANCELLED)
            }
            if (e.message?.contains("No space left on device") == true) {
                throw DownloadException("磁盘空间不足取消下载", DownloadError.FILE_WRITE_ERROR)
            }
            retryDownload(e)
        }
    }

    private suspend fun retryDownload(e: Exception) {
        // With maxRetry 3, retryNum values 0 to 2 lead to a retry, and the fourth consecutive
        // failure rethrows.
        if (retryNum < maxRetry) {
            ++retryNum
            delay(exponentialBackoff(retryNum))
            NBLog.e(TAG, "下载子任务重试；重试次数 $retryNum")
            download()
        } else {
            NBLog.e(TAG, "子任务重试达到最大重试次数: $retryNum", e)
            throw e
        }
    }


    private fun getResponse(url: String): Response? {
        val requestBuilder = Request.Builder().url(url)
        // The range is inclusive at both ends, so currentPosition 4096 and endPosition 8191
        // request 4096 bytes.
        if (task.supportBreakpointResume || task.enableMultiTaskDownload) {
            requestBuilder.addHeader("Range", "bytes=${subTask.currentPosition}-${subTask.endPosition}")
        }
        call = HttpHelper.okHttpClient.newCall(requestBuilder.get().build())
        return call?.execute()
    }

    private suspend fun writeResponseBodyToDisk(responseBody: ResponseBody) {
        responseBody.byteStream().use { inputStream ->
            RandomAccessFile(task.tempFile, "rw").use { raf ->
                raf.seek(subTask.currentPosition)
                val data = ByteArray(BUFFER_SIZE)
                var len: Int
                // The loop ends at end of stream or on cancellation, and each chunk advances the
                // position that a retry resumes from.
                while (inputStream.read(data).also { len = it } > 0 && coroutineContext.isActive) {
                    raf.write(data, 0, len)
                    subTask.currentPosition += len
                    updateTask()
                    progressChannel.send(len.toLong())
                }
            }
        }
        // Without this check, a loop stopped by cancellation would mark the subtask as complete.
        if (!coroutineContext.isActive) {
            throw DownloadException("下载被取消", DownloadError.OPERATION_CANCELLED)
        }
        subTask.status = 1001 // 下载完成
        updateTask()
    }

    private suspend fun updateTask() {
        downloadDao.update(subTask)
    }


}
