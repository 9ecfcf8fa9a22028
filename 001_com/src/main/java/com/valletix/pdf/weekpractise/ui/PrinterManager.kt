/*
 * Checks that a PDF on disk exists, is non-empty and can be parsed by PdfRenderer, then hands it
 * to the Android print framework with A4, color, no-margin attributes. filePath must be set before
 * doPdfPrint is called. The inner adapter takes that path, reports one document in onLayout and
 * copies the file's bytes unchanged into the print destination in onWrite. printResultCallback is
 * shared state: the adapter's onFinish sends RESULT_SUCCESS through it, and release clears it so
 * that a later onFinish reaches no caller.
 */
package com.valletix.pdf.weekpractise.ui

import android.app.Activity
import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager

import com.valletix.extension.showToast
import com.valletix.logkit.LOG

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 打印工具类
 */
class PrinterManager(val activity: Activity, var printResultCallback: ((Int) -> Unit)?) {

    /**
     * Read only in doPdfPrint, where true swaps the requested A4 media size for its landscape
     * form.
     */
    var pdfLandscape = false //pdf是否横屏，默认竖屏
    private var mFilePath: String? = null //需要打印的pdf文件地址


    var filePath: String?
        get() = mFilePath
        set(value) { mFilePath = value }

    /**
     * Does not cancel a running print job; it only stops the adapter's onFinish from reaching the
     * caller.
     */
    fun release() {
        printResultCallback = null
    }



    /**
     * 校验pdf文件后交给系统打印服务打印
     */
    fun doPdfPrint(errorCallback: (() -> Unit)? = null) {
        if (mFilePath.isNullOrEmpty()) {
            showToast("需要打印的文件不存在")
            return
        }
        val mFile = File(mFilePath ?: "")
        if (!mFile.exists() || mFile.length() <= 0) {
            showToast("需要打印的文件不存在")
            return
        }
        try {
            // Opening the file with PdfRenderer serves as a corruption check. Any failure shows a
            // toast, runs errorCallback and returns before a print job is started. The page count
            // is only logged.
            val fd = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY)
            // If the renderer constructor throws, the descriptor is closed here, because
            // pdfRenderer is never assigned and could not close it.
            val pdfRenderer = try { PdfRenderer(fd) } catch (e: Exception) { fd.close(); throw e }
            LOG.i(TAG, "doPdfPrint -> pageCount = ${pdfRenderer.pageCount}")
            fd?.close()
            pdfRenderer?.close()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("pdf文件损坏，请稍后重试")
            errorCallback?.invoke()
            return
        }
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        // The adapter receives the path as it is now, so changing filePath later does not affect
        // this job.
        val printAdapter: PrintDocumentAdapter = PrintPdfAdapter(mFilePath!!)
        val builder = PrintAttributes.Builder()
        if (pdfLandscape) {
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4.asLandscape())
        } else {
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
        }
        val printAttributes = builder
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .build()
        try {
            // A failure to start printing is caught here and shown as a toast; errorCallback is
            // not run on this path.
            printManager.print(getJobName(mFilePath!!), printAdapter, printAttributes)
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e(TAG, "Couldn't start print job config activity. Exception =  $e")
            showToast("无法打印，请您更换其它设备重试")
        }

    }

    private fun getJobName(filePath: String): String {
        return try {
            // The job name is the last path segment. For example, "/sdcard/docs/a.pdf" gives
            // "a.pdf". Kotlin's split returns at least one element, so the last index is in range.
            val arr = filePath.split(File.separator)
            arr[arr.size - 1]
        } catch (e: Exception) {
            e.printStackTrace()
            "${System.currentTimeMillis()}"
        }
    }


    inner class PrintPdfAdapter(private val mFilePath: String) : PrintDocumentAdapter() {


        override fun onStart() {
            super.onStart()
            LOG.i(TAG, "打印开始")
        }

        override fun onFinish() {
            super.onFinish()
            LOG.i(TAG, "打印完成")
            // The framework calls onFinish when the whole print flow ends, so this value marks
            // only that the flow ended.
            printResultCallback?.invoke(RESULT_SUCCESS)
        }

        override fun onLayout(
            oldAttributes: PrintAttributes,
            newAttributes: PrintAttributes,
            cancellationSignal: CancellationSignal,
            callback: LayoutResultCallback,
            extras: Bundle
        ) {
            if (cancellationSignal.isCanceled) {
                callback.onLayoutCancelled()
                return
            }
            val builder = PrintDocumentInfo.Builder(getJobName(mFilePath))
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build()
            // No page count is set, so it stays unknown. Passing true tells the framework the
            // layout changed, so it requests onWrite.
            callback.onLayoutFinished(builder, true)
        }

        override fun onWrite(
            pages: Array<out PageRange>,
            destination: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal,
            callback: WriteResultCallback
        ) {
            // The copy runs on the IO dispatcher. The write callbacks are then invoked back on the
            // main thread.
            CoroutineScope(Dispatchers.Main).launch {
                runCatching {
                    withContext(Dispatchers.IO) {
                        FileInputStream(mFilePath).use { input ->
                            FileOutputStream(destination.fileDescriptor).use { output ->
                                val buf = ByteArray(1024)
                                var bytesRead: Int
                                // Reads up to 1024 bytes per pass and stops when read returns -1
                                // at end of file. The whole file is written whatever pages were
                                // requested.
                                while (input.read(buf).also { bytesRead = it } > 0) {
                                    output.write(buf, 0, bytesRead)
                                }
                            }
                        }
                    }

                }.onSuccess {
                    // Reports all pages as written, since the file was copied whole.
                    callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                    LOG.i(TAG, "write success")
                }.onFailure { e ->
                    callback.onWriteFailed("打印失败$e")
                    LOG.e(TAG, "write error: $e")
                }
            }
        }


    }

    companion object {
        private const val TAG = "PrinterManager"
        const val RESULT_SUCCESS=1 //进入打印系统的结果，不代表打印成功
    }


}
