/*
 * Downloads one byte range of a task into the shared temp file and retries failed attempts.
 * download() checks the saved position, opens the request through getResponse and streams the body
 * through writeResponseBodyToDisk. Errors go to retryDownload, which waits and calls download()
 * again. subTask is changed in place and saved through downloadDao after every written chunk, and
 * the size of each chunk goes to progressChannel.
 */
package com.valletix.download.core

import com.valletix.download.OkDownloadModule
import com.valletix.download.bean.DownloadStatus
import com.valletix.download.bean.DownloadTaskInfo
import com.valletix.download.database.DownloadDao
import com.valletix.download.database.SubtaskInfo
import com.valletix.download.error.DownloadError
import com.valletix.download.error.DownloadException
import com.valletix.download.utils.HttpHelper
import com.valletix.download.utils.exponentialBackoff
import java.io.IOException
import java.io.RandomAccessFile
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * One instance serves one segment, and its subTask positions and status change as data arrives.
 */
class RangeDownloader(private val task: DownloadTaskInfo,private val downloadDao: DownloadDao,private val progressChannel: Channel<Long>,val subTask:SubtaskInfo) {


    companion object{
        const val BUFFER_SIZE = 8192

        private const val TAG = "RangeDownloader"
    }


    /**
     * Holds the current call so the catch block in download() can tell a cancelled call from other
     * failures.
     */
    private var call: Call ?=null

    private var retryNum = 0
    private val maxRetry = 3

    suspend fun download(){
        try {
            subTask.status = DownloadStatus.DOWNLOADING
            // All segments share the temp file, so a segment that has written data needs the file
            // to reach its saved position; otherwise it starts again from its own start, the other
            // segments' data stays, and the error goes to the retry path below.
            if (subTask.currentPosition > subTask.startPosition && subTask.currentPosition > task.tempFile.length()){
                subTask.status = DownloadStatus.FAILED
                subTask.currentPosition = subTask.startPosition
                throw DownloadException("下载文件校验失败", DownloadError.FILE_VALIDATION_FAILED)
            }
            val response = getResponse(task.url)
            val responseBody = response?.body
            // Only a successful status with a body is written to disk.
            if ((response?.isSuccessful ?:false) && responseBody!=null){
            retryNum = 0
                writeResponseBodyToDisk(responseBody)
            }else if(response!=null){
                response.close()
                // A failing HTTP status becomes an exception that the catch below retries like any
                // other error.
                throw DownloadException(response.message, DownloadError.CustomError(response.code,response.message))
            }
        }catch (e:Exception){
            // Cancellation is checked first so that cancelled work is rethrown and never retried.
            if(call?.isCanceled() ==true || !currentCoroutineContext().isActive){
                throw DownloadException("下载被取消",DownloadError.OPERATION_CANCELLED)
            }
            // A full disk is detected from the exception message and is not retried.
            if(e.message?.contains("No space left on device") ==true){
                throw DownloadException("磁盘空间不足取消下载",DownloadError.FILE_WRITE_ERROR)
            }
            retryDownload(e)
        }
    }

    private suspend fun retryDownload(e:Exception){
        // With maxRetry 3, the first three failures are retried and the fourth rethrows its own
        // exception.
        if(retryNum>=maxRetry){
            OkDownloadModule.logger.e(TAG, "子任务重试达到最大重试次数: ${retryNum} \n\n ${e.stackTraceToString()}")
            throw e
        }
        retryNum++
        val backoffTime = exponentialBackoff(retryNum)

        delay(backoffTime)
        OkDownloadModule.logger.e(TAG, "下载子任务重试；重试次数 ${retryNum}")
        // retryNum is a field, so its count carries into this nested call.
        download()
    }


    private fun getResponse(url:String):Response?{
        val requestBuild = Request.Builder().url(url)
        if (task.supportBreakpointResume || task.enableMultiTaskDownload){
            // The range is inclusive, so currentPosition 1000 and endPosition 1999 request 1000
            // bytes.
            requestBuild.addHeader("Range", "bytes=${subTask.currentPosition}-${subTask.endPosition}")
        } else if (subTask.currentPosition != subTask.startPosition) {
            // Without a range the body starts from its first byte, so a retry writes the file
            // again from the start.
            subTask.currentPosition = subTask.startPosition
            task.tempFile.delete()
        }
        val request = requestBuild.get().build()

        call = HttpHelper.okHttpClient.newCall(request)
        // execute() blocks the calling thread until the response headers arrive.
        return call?.execute()
    }

    private suspend fun writeResponseBodyToDisk(responseBody: ResponseBody) {
        try {
            val file = task.tempFile ?: return
            val dir = file.parentFile
            // If the parent directory no longer exists, the body is closed and the segment is not
            // marked complete.
            if (dir !=null && !dir.exists()) {
                responseBody.close()
                return
            }
            responseBody.byteStream().use { input ->
                RandomAccessFile(file, "rw").use { raf ->
                    raf.seek(subTask.currentPosition) // 设置文件指针到当前进度的位置
                    var b: Int
                    val buffer = ByteArray(BUFFER_SIZE)
                    while (input.read(buffer).also { b = it } > 0) {
                        // Cancellation is checked once per buffer of up to BUFFER_SIZE bytes.
                        if (currentCoroutineContext().isActive) {
                            // If the directory disappears during the transfer, writing stops.
                            if (dir!=null && !dir.exists()){
                                break
                            }
                            raf.write(buffer, 0, b)
                            // 更新进度
                            subTask.currentPosition+=(b)
                            // 数据库更新不受取消影响
                            withContext(NonCancellable) {
                                updateTask()
                            }
                            // trySend does not suspend, so the channel cannot stall the writing
                            // loop.
                            progressChannel.trySend(b.toLong())
                        } else {
                            break
                        }
                    }
                }
            }
        }catch (e: IOException) {
            // A broken stream or failed write goes to download(), which retries or reports it,
            // so the segment is not saved as complete below.
            throw e
        }catch (_: Exception){
            task.status = DownloadStatus.FAILED
        }
        // Reached after normal completion, a break, or a caught non-IO exception.
        subTask.status = DownloadStatus.COMPLETED
        updateTask()
    }

    /**
     * Saves the current positions and status of the segment, which download() reads again when it
     * resumes.
     */
    suspend fun updateTask() {
        downloadDao.update(subTask)
    }

}
