/*
 * Handles named commands for the weekly-practice and learning-material PDF features. The paper and
 * material commands parse their JSON payload with Moshi and navigate to a route carrying the
 * parsed model, and the refresh command fires a router action. The print command hands off to the
 * on-screen PDF fragment when one is showing. Otherwise it prints a cached local copy, or
 * downloads the file first and prints it on completion.
 */
package com.valletix.pdf.weekpractise

import androidx.lifecycle.lifecycleScope
import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.common.command.BaseModuleCommandInterceptor
import com.valletix.common.command.CommandManager
import com.valletix.common.delegate.IUiView
import com.valletix.extension.debugToast
import com.valletix.extension.showToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.network.download.download
import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.listener.DownloadListener
import com.valletix.pdf.weekpractise.bean.LearnMaterialsModel
import com.valletix.pdf.weekpractise.bean.PdfFile
import com.valletix.pdf.weekpractise.bean.WeekPractiseCommandModel
import com.valletix.pdf.weekpractise.ui.PrinterManager
import com.valletix.pdf.weekpractise.ui.WeekPractisePDFActivity
import com.valletix.pdf.weekpractise.ui.WeekPractisePdfFragment
import com.valletix.router.NavigationUtils
import com.valletix.logkit.LOG
import com.valletix.utils.uiThread
import org.json.JSONObject

@CommandScope
object ICommandPdfInterceptor : BaseModuleCommandInterceptor() {

    /**
     * 跳转到作业页
     */
    @CommandName(commandName = "command_open_paperinfo")
    fun commandOpenPaperInfo(data: JSONObject) {
        val json = data.toString()
        var model: WeekPractiseCommandModel? = null
        if (json.isNotEmpty()) {
            try {
                // The whole payload is parsed as the model, so its top-level keys must match
                // WeekPractiseCommandModel.
                model = MoshiUtil.moshi.adapter<WeekPractiseCommandModel>(object : TypeReference<WeekPractiseCommandModel>() {}.type).fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$json")
                debugToast("moshi-fromJson:" + e.message)
            }
        }
        if (model != null) NavigationUtils.navigate("home/week_practise", hashMapOf("data" to model))
    }

    /**
     * 跳转到学习资料页
     */
    @CommandName(commandName = "command_pdfshare")
    fun commandPdfShare(data: JSONObject) {
        val json = data.toString()
        var model: LearnMaterialsModel? = null
        if (json.isNotEmpty()) {
            try {
                // Same pattern as commandOpenPaperInfo, with LearnMaterialsModel and the
                // learn_materials route.
                model = MoshiUtil.moshi.adapter<LearnMaterialsModel>(object : TypeReference<LearnMaterialsModel>() {}.type).fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$json")
                debugToast("moshi-fromJson:" + e.message)
            }
        }
        if (model != null) NavigationUtils.navigate("home/learn_materials", hashMapOf("data" to model))
    }

    @CommandName(commandName = "command_openpdf")
    fun commandOpenPdf(data: JSONObject) {
        // "command_openpdf" is handled exactly like "command_pdfshare" and opens the
        // learning-materials page.
        commandPdfShare(data)
    }

    /**
     * 刷新作业数据
     */
    @CommandName(commandName = "command_refresh_paperinfo")
    fun commandRefreshPaperInfo(data: JSONObject) {
        // The payload is ignored; only the fixed router action is sent.
        NavigationUtils.routerAction("jalrorix://action/refresh_pagerinfo")
    }

    /**
     * 打印pdf作业
     */
    @CommandName(commandName = "command_print_paper")
    fun CommandManager.commandPrintPaper(data: JSONObject) {
        // Because this is an extension on CommandManager, activity is CommandManager's current
        // activity; with none, the print request is dropped.
        val activity = activity
        LOG.i(TAG, "commandPrintPaper-> activity = $activity")
        if (activity == null) return
        // A showing PDF page prints its own document with the full payload, so pdf_url is not read
        // on this path.
        if (activity is WeekPractisePDFActivity) {
            //正在显示pdf文件，交给当前页面打印
            val weekPractisePdfFragment: WeekPractisePdfFragment? = activity.weekPractisePdfFragment
            weekPractisePdfFragment?.command_print_paper(data)
        } else {
            //本地已有pdf文件直接打印，否则先下载再打印
            val pdfUrl = data.optString("pdf_url")
            // optString yields "" for a missing key, so an absent or empty pdf_url ends the
            // command with nothing printed.
            if (pdfUrl.isNotEmpty()) {
                // The same file object serves as the existence check and as the download target.
                val pdfFile = PdfFile.getPdfFile(pdfUrl)
                if (pdfFile.exists()) {
                    PrinterManager(activity, null).apply {
                        filePath = pdfFile.absolutePath
                        doPdfPrint()
                    }
                } else {
                    // The download runs in the activity's lifecycleScope and writes into pdfFile;
                    // printing happens only in onComplete.
                    activity.lifecycleScope.download(DownloadConfig(pdfUrl, pdfFile), object : DownloadListener {
                        override fun onCancel() {
                            super.onCancel()
                        }

                        override fun onPause() {
                            super.onPause()
                        }

                        override fun onStart() {
                            super.onStart()
                            LOG.d(TAG, "pdf文件下载开始")
                            // The loader is shown only when the activity implements IUiView, and
                            // the call is posted through uiThread.
                            if (activity is IUiView) uiThread { activity.showBlockLoading() }
                        }

                        override fun onComplete() {
                            super.onComplete()
                            LOG.d(TAG, "pdf文件下载完成")
                            if (activity is IUiView) uiThread { activity.hideBlockLoading() }
                            // Prints the file just downloaded into pdfFile, the same path the
                            // existence check used.
                            PrinterManager(activity, null).apply {
                                filePath = pdfFile.absolutePath
                                doPdfPrint()
                            }
                        }

                        override fun onError(message: String) {
                            super.onError(message)
                            LOG.d(TAG, "pdf文件下载报错,message = $message")
                            if (activity is IUiView) uiThread { activity.hideBlockLoading() }
                            // On failure the loader is hidden and a toast is shown; nothing is
                            // printed and there is no retry.
                            showToast("pdf文件下载失败")
                        }

                        override fun onDownloading(downloadSize: Long, total: Long) {
                            super.onDownloading(downloadSize, total)
                            // Progress is only logged; no progress UI is updated.
                            LOG.d(TAG, "pdf文件下载中：downloadSize = $downloadSize, total = $total")
                        }
                    })
                }
            }

        }
    }

}
