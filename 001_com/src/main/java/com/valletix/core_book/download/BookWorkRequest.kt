/*
 * A WorkManager coroutine worker downloads a book or tape file named in its input data, runs in
 * the foreground with a progress notification, and reports success or failure. doWork reads url,
 * bookId and download_type, then starts BookDownload or TapeDownload inside a coroutineScope. Once
 * that scope completes, it returns the shared result field. The listener from
 * downloadManagerListener writes result and progressCurrent and redraws the notification through
 * the builder that createNotification stores. Progress therefore appears in the notification only
 * after getForegroundInfo has built it.
 */
package com.valletix.core_book.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import com.valletix.common.router.service.IAppService
import com.valletix.manager.ActivityManager
import com.valletix.network.download.listener.DownloadManagerListener
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class BookWorkRequest(private val context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    companion object {
        const val CHANNEL_NAME = "下载通知"
        const val NOTIFICATION_ID = 10001
        const val CHANNEL_ID = "jalrorix_book_download"
        const val TAG= "BookWorkRequest"
    }

    // Updated by the download listener and returned once the download scope finishes
    private var result: Result = Result.failure()

    private var notificationManager: NotificationManager? = null

    /**
     * Last reported percent, kept so that a notification built later starts from it rather than
     * from zero.
     */
    private var progressCurrent = 0

    private var builder: NotificationCompat.Builder? = null

    override suspend fun doWork(): Result {
        val url = inputData.getString("url")
        val bookId = inputData.getString("bookId")
        val downloadType = inputData.getString("download_type")
        // A missing or blank url or bookId fails at once with no output data; a null download_type
        // is allowed here.
        if (url.isNullOrBlank() || bookId.isNullOrBlank()) {
            LOG.d(TAG, "url链接 或者 bookId 为空")
            return Result.failure()
        }

        // coroutineScope suspends until every child launched in it finishes, so result is read
        // only after those children are done.
        coroutineScope {
            // Any download_type other than these two starts nothing, leaving the initial failure
            // result.
            if ("MagicBook" == downloadType) {
                BookDownload(
                    url, bookId, this
                , downloadManagerListener(this)
                ).startDownload()
            } else if ("Tape" == downloadType) {
                TapeDownload(url, bookId, downloadManagerListener(this)).startDownload()
            }
        }
        // Holds whatever the last listener callback wrote; it stays a failure if onCompleted never
        // ran.
        return result
    }

    private fun downloadManagerListener(coroutineScope: CoroutineScope): DownloadManagerListener {
        return object : DownloadManagerListener {
            override fun onProgress(percent: Int) {
                // setProgress suspends while listener callbacks do not, so the progress update is
                // launched in the worker's scope.
                coroutineScope.launch{
                    val data = getOutputData {
                        it.putInt("progress", percent)
                    }
                    setProgress(data)
                }
                LOG.d(TAG, "BookWorkRequest onProgress percent $percent")
                progressCurrent = percent
                builder?.run {
                    // The bar's maximum is 100, so a percent of 45 fills it to 45/100 and the text
                    // shows 45%.
                    setProgress(100, progressCurrent, false)
                    setContentText("下载中：$progressCurrent%")
                    notificationManager?.notify(NOTIFICATION_ID, build())
                }
            }

            override fun onCompleted(url: String) {
                result = Result.success()
            }

            override fun onError(url: String, errorMessage: String) {
                // The error text is stored under "error_message" so whoever observes the work can
                // read why it failed.
                val data = getOutputData {
                    it.putString("error_message", errorMessage)
                }
                LOG.d(TAG, "下载失败: $url, errorMessage = $errorMessage")
                result = Result.failure(data)
            }
        }
    }

    private fun getOutputData(block: (Data.Builder) -> Unit): Data {
        val builder = Data.Builder()
        block(builder)
        return builder.build()
    }

    /**
     * Building the notification here also sets notificationManager and builder, which onProgress
     * reuses.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(NOTIFICATION_ID, createNotification())
    }

    private fun createNotification(): Notification {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only on API 26 and later; this one uses low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW
            )
            notificationManager?.createNotificationChannel(channel)
        }
        val name = inputData.getString("name") ?: ""
        // The icon comes from IAppService when the router is initialized and returns one;
        // otherwise the application's own icon is used.
        val service = if (theRouterInited()) TheRouter.get(IAppService::class.java)?.getAppIconRes() else {
            LOG.d("getProvider -> TheRouter未初始化 ${IAppService::class}")
            null
        }
        builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(name)
            .setSmallIcon(service ?: ActivityManager.application.applicationInfo.icon)
            .setContentText("下载中：${progressCurrent}%")
            .setProgress(100, progressCurrent, false)
        // builder was assigned just above, so the non-null assertion holds.
        return builder!!.build()
    }
}
