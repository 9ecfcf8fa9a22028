/*
 * Fetches a book's JSON by downloading a file to a local cache path and unpacking it, and reports
 * the result through JsonCallback. getTapeByUrl reuses any existing cache file and only unzips it.
 * getBookByUrl downloads again whenever the URL recorded for the book differs from the requested
 * one, then strips a four-byte length prefix, AES-decrypts the rest with a fixed key name and
 * unzips it. Both paths end in onSuccess with the file text or in onFailure with a reason. The
 * companion decrypts an already cached file directly and trims the plaintext to the length stored
 * in its prefix.
 */
package com.valletix.common.book

import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.download
import com.valletix.network.download.listener.DownloadListener
import com.valletix.utils.AESUtil
import com.valletix.utils.BookDirHelper
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import kotlinx.coroutines.coroutineScope
import okhttp3.internal.and
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.util.Arrays

/**
 *  包含两个获取策略：
 *  1、根据url下载压缩包，压缩包中有加密的bookJson(tapeJson)
 *  2、解压被加密过的书籍详情
 */
class BookHelper(private val url: String, private val bookId: String){

    companion object{
        private const val KEY = "book.json"
        const val TAG = "BookHelper"

        // 返回解密后的byte[]
        fun getBookDetailAndDecrypt(file: File, name: String): ByteArray? {
            try {
                if (!file.exists()) {
                    return null
                }
                val bytes = file.readBytes()
                val bookJsonDecrypt = AESUtil.decrypt(name, bytes.copyOfRange(4,bytes.size))
                val realBookLen = calLength(bytes)
                return if (bookJsonDecrypt == null) {
                    null
                } else {
                    // Trims to the prefix length: a prefix of 10 with 16 decrypted bytes keeps the
                    // first 10 bytes, and a prefix equal to or larger than the size keeps
                    // everything.
                    if (realBookLen < bookJsonDecrypt.size) {
                        Arrays.copyOfRange(bookJsonDecrypt, 0, realBookLen)
                    } else bookJsonDecrypt
                }
            } catch (e: Exception) {
                LOG.e(TAG, "readAndDecrypt", e)
            }
            return null
        }

        // 前 4 个字节按小端序保存原始数据长度
        fun calLength(b: ByteArray): Int {
            // Bytes 01 00 00 00 give 1, and bytes 00 01 00 00 give 256; a set high bit in the
            // fourth byte makes the result negative.
            val num = ((b[0] and 255) or ((b[1] and 255) shl 8)
                    or ((b[2] and 255) shl 16)
                    or ((b[3] and 255) shl 24))
            return num
        }
    }

    interface JsonCallback {
        fun onFailure(reason: String, errorMessage: String = "下载失败")
        fun onSuccess(json: String)
    }



    /**
     * 获取tape json数据
     * @param callback JsonCallback
     * @param isDisableBreakPoint 是否禁用断点下载
     */
    suspend fun getTapeByUrl( callback: JsonCallback, isDisableBreakPoint: Boolean = false) {
        val cacheFile = BookDirHelper.getTapeJsonFile(bookId, url)
        // An existing cache file is never checked against url, so any earlier download is reused
        // as is.
        if (!cacheFile.exists()) {
            coroutineScope {
                download(
                    DownloadConfig(
                        url = url,
                        file = cacheFile,
                        isDisableBreakPoint = isDisableBreakPoint
                    ), object : DownloadListener{
                        override fun onComplete() {
                            super.onComplete()
                            extractedTapeFile(cacheFile, callback)
                        }

                        override fun onError(message: String) {
                            super.onError(message)
                            callback.onFailure("下载文件失败：url = $url; bookId = $bookId")
                        }
                    })
            }
        } else {

            extractedTapeFile(cacheFile, callback)
        }
    }

    /**
     * 解压
     */
    private fun extractedTapeFile(jsonFile: File, callback: JsonCallback) {
        if (!jsonFile.exists()) {
            callback.onFailure("jsonFile不存在")
            return
        }

        //解压到 jsonFile 路径加 _zip 的目录
        val unzipFile = File("${jsonFile.absolutePath}" + "_zip")
        // Unpacks the downloaded file as a plain zip; unlike getBookByUrl, no prefix stripping or
        // decryption step is applied.
        FileUtil.unzip(FileInputStream(jsonFile), unzipFile)
        val unzipFiles = unzipFile.listFiles()
        if (!unzipFile.exists() || unzipFiles == null || unzipFiles.isEmpty()) {
            callback.onFailure("bookId = $bookId; 解压文件创建失败")
            return
        }

        //寻找Tape Json
        var tapeJsonFile = unzipFiles.firstOrNull {
            it.name == "book.json"
        }
        // Falls back to the first extracted entry when no entry is named book.json.
        if (tapeJsonFile == null) tapeJsonFile = unzipFiles[0]
        val json = tapeJsonFile?.readText()
        if (json == null || json.isEmpty()) {
            callback.onFailure("bookId = $bookId; tape Json 为空")
            return
        } else {
            callback.onSuccess(json)
            return
        }
    }


    /**
     * 获取缓存到本地的书籍详情json
     * @param callback JsonCallback
     */
    suspend fun getBookByUrl( callback: JsonCallback) {
        val cacheFile = BookDirHelper.getJsonFile(bookId)
        val jsonUrl = BookDirHelper.getJsonUrlFromFile(bookId)
        // A URL mismatch means the cached file came from another URL, so it is replaced; the new
        // URL is recorded only after the download completes.
        val shouldDownload = jsonUrl != url
        if (cacheFile.exists() && !shouldDownload) {
            extractedFile(cacheFile, callback)
            return
        }

        coroutineScope {
            download(
                DownloadConfig(
                    url = url,
                    file = cacheFile,
                    isDisableBreakPoint = true
                ), object : DownloadListener{
                    override fun onComplete() {
                        super.onComplete()
                        BookDirHelper.writeJsonUrlToFile(bookId, url)
                        extractedFile(cacheFile, callback)
                    }

                    override fun onError(message: String) {
                        super.onError(message)
                        callback.onFailure("下载文件失败：url = $url; bookId = $bookId")
                    }
                })
        }

    }


    /**
     * 在本地的被解压
     */
    private fun extractedFile(cacheFile: File, callback: JsonCallback) {
        if (!cacheFile.exists()) {
            callback.onFailure("cacheFile不存在")
            return
        }
        val bytes = cacheFile.readBytes()
        // The first four bytes hold the plaintext length, so only the remainder is ciphertext;
        // unlike the companion helper, the result is not trimmed to that length.
        val decryptBytes = AESUtil.decrypt(KEY, bytes.copyOfRange(4,bytes.size))
        if (decryptBytes == null) {
            callback.onFailure("bookId = $bookId; 解密失败")
            return
        }
        //解压到 cacheFile 路径加 _zip 的目录
        val unzipFile = File("${cacheFile.absolutePath}" + "_zip")
        FileUtil.unzip(ByteArrayInputStream(decryptBytes), unzipFile)
        val unzipFiles = unzipFile.listFiles()
        if (!unzipFile.exists() || unzipFiles == null || unzipFiles.isEmpty()) {
            callback.onFailure("bookId = $bookId; 解压文件创建失败")
            return
        }

        //取第一个文件作为 Book Json
        val bookJsonFile = unzipFiles[0]
        val json = bookJsonFile?.readText()
        if (json == null || json.isBlank()) {
            callback.onFailure("bookId = $bookId; book Json 为空")
        } else {
            callback.onSuccess(json)
        }
        // The extracted directory is removed after either callback from the final check, while the
        // encrypted cache file stays for reuse.
        FileUtil.fileDelete(unzipFile)
    }
}
