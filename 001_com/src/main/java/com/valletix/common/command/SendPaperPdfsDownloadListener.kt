/*
 * Tracks a PDF download that is meant to be shared. A blocking loading indicator is shown when the
 * download starts and hidden when it completes or fails, and both changes run on the UI thread. On
 * completion, the file is passed to sharePdf and the resulting command goes to the command
 * manager. On error, a toast reports the failure.
 */
package com.valletix.common.command

import androidx.fragment.app.FragmentActivity

import com.valletix.common.delegate.IUiView
import com.valletix.extension.showToast
import com.valletix.network.download.listener.DownloadListener
import com.valletix.logkit.LOG
import com.valletix.utils.uiThread

import java.io.File

import org.json.JSONObject

class SendPaperPdfsDownloadListener(private val activity: FragmentActivity, private val commandManager: CommandManager, private val base: ICommandBase, private val jsonObject: JSONObject, private val file: File) : DownloadListener {

    override fun onStart() {
        super.onStart()
        LOG.d("ICommandBase", "pdf文件下载开始")
        // The loading calls exist only on IUiView, so other activities skip them; the smart cast
        // works because activity is a read-only property.
        if(activity is IUiView){
            uiThread {
                activity.showBlockLoading()
            }
        }
    }

    override fun onComplete() {
        super.onComplete()
        LOG.d("ICommandBase", "pdf文件下载完成")
        if(activity is IUiView){
            uiThread {
                activity.hideBlockLoading()
            }
        }
        commandManager.handleCommand(base.sharePdf(jsonObject, file))
    }

    override fun onError(message: String) {
        super.onError(message)
        LOG.d("ICommandBase", "pdf文件下载报错,message = $message")
        if(activity is IUiView){
            uiThread {
                activity.hideBlockLoading()
            }
        }
        showToast("pdf文件下载失败")
    }

    /**
     * Progress is only logged; nothing on screen changes while the download runs.
     */
    override fun onDownloading(downloadSize: Long, total: Long) {
        super.onDownloading(downloadSize, total)
        LOG.debugD("ICommandBase", "pdf文件下载中：downloadSize = $downloadSize, total = $total")
    }


}
