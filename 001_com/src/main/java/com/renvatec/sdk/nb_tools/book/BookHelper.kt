/*
 * Loads a book's JSON for a URL and book id. It reuses the cached file when that file exists and
 * was downloaded from the same URL; otherwise it downloads the file first. Either way the file is
 * decrypted with a fixed key and unzipped into a sibling directory, and the first extracted file's
 * text goes to JsonCallback. Every failure path reports a reason string through onFailure instead
 * of throwing.
 */
package com.renvatec.sdk.nb_tools.book

import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.download.OkDownload
import com.renvatec.sdk.nb_tools.download.core.DownloadListener
import com.valletix.download.error.DownloadException
import com.valletix.utils.BookDirHelper
import com.renvatec.sdk.nb_tools.file.NBFile
import java.io.ByteArrayInputStream
import java.io.File

class BookHelper(private val url: String, private val bookId: String) {

    companion object {
        const val TAG = "BookHelper"
        private const val KEY = "book.json"
    }

    fun getBookByUrl(callback: JsonCallback) {
        val jsonFile = BookDirHelper.getJsonFile(bookId)
        val jsonUrlFromFile = BookDirHelper.getJsonUrlFromFile(bookId)
        // A changed URL for the same book forces a fresh download even when an older file exists.
        if (jsonFile.exists() && url == jsonUrlFromFile) {
            extractedFile(jsonFile, callback)
        } else {
            val task = OkDownload
                .Builder(ToolsCore.application)
                .url(url)
                .destinationPath(jsonFile.absolutePath)
                .disableBreakPoint(true)
                .build()
            task.setDownloadListener(object : DownloadListener {
                override fun onDownloadSuccess(file: File) {
                    // The URL is recorded only after a successful download, and that record is
                    // what lets the next call take the cached branch.
                    BookDirHelper.writeJsonUrlToFile(bookId, url)
                    extractedFile(file, callback)
                }
                override fun onDownloadFailure(error: DownloadException) {
                    callback.onFailure(reason = "下载文件失败：url = $url; bookId = $bookId; message = ${error.message}")
                }
                override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {}
            })
            task.download()
        }
    }

    private fun extractedFile(jsonFile: File, callback: JsonCallback) {
        if (!jsonFile.exists()) {
            callback.onFailure(reason = "cacheFile不存在")
        } else {
            val decrypt = EncipherUtils.decrypt(KEY, jsonFile.readBytes())
            if (decrypt == null) {
                // A file that can't be decrypted is deleted, so the next call downloads it again
                // instead of failing on the same cache.
                jsonFile.delete()
                callback.onFailure(reason = "bookId = $bookId; 解密失败")
            } else {
                // Unzipped content goes into a directory beside the JSON file whose name has an
                // _zip suffix.
                val unZipDir = File(jsonFile.absolutePath + "_zip")
                NBFile.unzip(ByteArrayInputStream(decrypt), unZipDir)
                val listFiles = unZipDir.listFiles()
                if (unZipDir.exists() && listFiles != null && listFiles.isNotEmpty()) {
                    // Only the first listed entry is read, and listFiles gives no order, so with
                    // several entries it is not defined which one is used.
                    val fileString = listFiles[0]?.readText()
                    if (fileString != null && !fileString.isBlank()) {
                        callback.onSuccess(fileString)
                    } else {
                        callback.onFailure(reason = "bookId = $bookId; book Json 为空")
                    }
                    // The extraction directory is removed whether the text was usable or blank.
                    NBFile.fileDelete(unZipDir)
                } else {
                    callback.onFailure(reason = "bookId = $bookId; 解压文件创建失败")
                }
            }
        }
    }

    interface JsonCallback {
        fun onSuccess(json: String)
        fun onFailure(reason: String)
    }

}
