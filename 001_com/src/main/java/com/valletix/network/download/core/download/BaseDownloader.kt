/*
 * Holds the shared machinery for one sub-download: a subclass implements download(), which calls
 * downloadPrepare to run a blocking OkHttp GET and receive the response body and target file.
 * Failed attempts are retried with exponential backoff by calling download() again. Progress,
 * completion, cancellation and errors update taskInfo.status and notify the listener. The call
 * field is shared, so downloadCancel can abort a request while checkDownloadStatus and the catch
 * block can detect that abort.
 */
package com.valletix.network.download.core.download

import com.valletix.network.download.bean.SubDownloadState
import com.valletix.network.download.db.SubDownloadTaskInfo
import com.valletix.network.download.helper.HttpHelper
import com.valletix.network.download.helper.exponentialBackoff
import com.valletix.logkit.LOG
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.File

abstract class BaseDownloader(
    private val isSupportBreakPoint: Boolean,
    protected val taskInfo: SubDownloadTaskInfo,
    private val listener: DownloadClient.SubDownloadListener
) {

    /**
     * Holds the most recent request; each retry replaces it.
     */
    private var call: Call? = null

    /**
     * Never reset, so each instance gets at most three retries in total across all attempts.
     */
    private var retryNum = 0
    private val maxRetry = 3

    val taskSize get() = taskInfo.taskSize

    abstract suspend fun download()

    fun taskIsCompleted(): Boolean {
        // 1001: 已完成
        return taskInfo.status == 1001
    }

    protected suspend fun downloadPrepare(success: suspend (ResponseBody, File) -> Unit) {
        try {
            // 1002: 下载中
            taskInfo.status = 1002

            val response = getResponse(taskInfo.url)
            val body = response?.body
            val file = taskInfo.saveFile

            if (response != null && response.isSuccessful
                && body != null && file != null
            ) {
                success.invoke(body, file)
            } else {
                LOG.e("File download failure; response = $response; body = $body; file = $file")
                response?.close()
                downloadError("下载失败", false)
            }
        } catch (e: Exception) {
            // 如果是取消请求，则直接返回，不再重试
            if (call?.isCanceled() == true) return

            LOG.e(TAG, "File download failure: $taskInfo", e)
            retryDownload(e)
        }
    }

    private suspend fun retryDownload(e: Exception) {
        // The error is reported with isCancel true when the coroutine is no longer active.
        if (retryNum >= maxRetry || !currentCoroutineContext().isActive) {
            LOG.d("$TAG: 超过最大重试次数 retryNum = $retryNum 或者取消 isActive = ${currentCoroutineContext().isActive}; taskInfo: $taskInfo;")

            downloadError(
                if (e.message?.contains("No space left on device") == true) {
                    "磁盘空间不足"
                } else {
                    e.message
                } ?: "下载失败",
                !currentCoroutineContext().isActive
            )

            return
        }

        retryNum += 1
        // The wait grows with each attempt, passing 1, 2 and then 3 to exponentialBackoff.
        delay(exponentialBackoff(retryNum))
        // Runs the subclass download again, which re-enters downloadPrepare and may nest another
        // retry.
        download()

        // Runs only after the retried download has returned.
        LOG.d("$TAG: 重试次数 = $retryNum; taskInfo: $taskInfo;")
    }

    private fun getResponse(url: String): Response? {
        val builder = Request.Builder().url(url)
        if (isSupportBreakPoint) {
            // With currentPosition 500 and endPosition 999 this sends "bytes=500-999", and the
            // HTTP end value is inclusive.
            builder.addHeader(
                "Range",
                "bytes=" + taskInfo.currentPosition + "-" + taskInfo.endPosition
            )
        }
        val request = builder.get().build()
        call = HttpHelper.okHttpClient.newCall(request)
        return call?.execute()
    }

    /**
     * Returns true when the read loop should stop, either on cancellation, which sets status 1003,
     * or when any other code has moved status away from 1002.
     */
    protected suspend fun checkDownloadStatus(): Boolean {
        if (call?.isCanceled() == true || !currentCoroutineContext().isActive) {
            // 1003: 已取消
            taskInfo.status = 1003
            return true
        }

        if (taskInfo.status != 1002) {
            return true
        }

        return false
    }

    protected fun downloading(offset: Int) {
        taskInfo.apply {
            // Advancing currentPosition moves the next Range start, so an 8192-byte read moves it
            // and completedSize forward by 8192.
            currentPosition += offset
            completedSize += offset
        }
        listener.onDownload(SubDownloadState.Downloading(offset.toLong()))
    }

    fun downloadCancel() {
        taskInfo.status = 1003
        call?.cancel()
    }

    protected fun downloadComplete() {
        taskInfo.status = 1001
        listener.onDownload(SubDownloadState.Completed)
    }

    private fun downloadError(message: String, isCancel: Boolean) {
        // 1004: 下载出错
        taskInfo.status = 1004
        listener.onDownload(SubDownloadState.Error(message, isCancel))
    }

    companion object {
        const val TAG = "BaseDownloader"

        /**
         * Read buffer size for subclasses, which is 8192 bytes.
         */
        const val BUFFER_SIZE = 1024 * 8
    }
}
