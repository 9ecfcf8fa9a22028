/*
 * Downloads an encrypted image over OkHttp, stores the raw bytes in a per-book cache file,
 * decrypts them and hands the plaintext to Glide as a ByteArrayInputStream. loadData builds and
 * enqueues the request, and OkHttp then calls onFailure or onResponse on its own thread. Each path
 * reports through the Glide callback saved in loadData. cleanup closes the delivered stream and
 * the response body and drops the callback, so results that arrive later reach no one.
 */
package com.renvatec.sdk.nb_tools.glide.encrypted.stream

import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.util.ContentLengthInputStream
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.valletix.utils.BookDirHelper
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.log.NBLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class EncryptedStreamFetcher(
    private val client: Call.Factory,
    private val encryptedUrl: EncryptedUrl
) : DataFetcher<InputStream>, Callback {

    private var responseBody: ResponseBody? = null
    private var callback: DataFetcher.DataCallback<in InputStream>? = null
    private var stream: InputStream? = null
    /**
     * Volatile because cancel may run on a different thread from the one that assigned the call in
     * loadData.
     */
    @Volatile
    private var call: Call? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val builder: Request.Builder = Request.Builder().url(encryptedUrl.url)
        for ((key, value) in encryptedUrl.headers.entries) {
            builder.addHeader(key, value)
        }
        val request = builder.build()
        // Stored before enqueuing so that a response arriving at once still finds a callback.
        this.callback = callback
        call = client.newCall(request)
        call?.enqueue(this)
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        responseBody?.close()
        callback = null
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun onFailure(call: Call, e: IOException) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "OkHttp failed to obtain result", e)
        }
        callback?.onLoadFailed(e)
    }

    /**
     * Downloads the encrypted data to a temp file, moves it into the book cache,
     * then hands the decrypted bytes to the callback.
     */
    override fun onResponse(call: Call, response: Response) {
        responseBody = response.body
        if (response.isSuccessful && responseBody != null) {
            val contentLength: Long = responseBody!!.contentLength()
            val inputStream = responseBody!!.byteStream()
            // Glide's ContentLengthInputStream checks reads against the declared length, so a body
            // that ends early surfaces as an IOException in the copy loop below.
            val input: InputStream = ContentLengthInputStream.obtain(inputStream, contentLength)
            val cacheFile = BookDirHelper.getBookDetailResource(
                encryptedUrl.bookId,
                encryptedUrl.url
            )
            // The download goes to a sibling ".tmp" file first, so a partial download never sits
            // under the real cache name.
            val tmpCacheFile = File(cacheFile.absoluteFile.toString() + ".tmp")
            // Any existing cache file is removed first, so a failed download leaves no copy of
            // this resource behind, not even an older one.
            if (cacheFile.exists()) {
                cacheFile.delete()
            }
            if (tmpCacheFile.exists()) {
                tmpCacheFile.delete()
            }
            tmpCacheFile.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
            try {
                input.use { input ->
                    FileOutputStream(tmpCacheFile).use { output ->
                        val data = ByteArray(1024)
                        var count = -1;
                        // Copies in chunks of 1024 bytes; count holds the bytes actually read,
                        // which can be fewer on the last chunk, and -1 ends the loop.
                        while (input.read(data).also { count = it } != -1) {
                            output.write(data, 0, count)
                        }
                        output.flush()
                    }
                }
            } catch (e: IOException) {
                // The partial temp file is discarded, and returning here skips the rename and the
                // decryption.
                tmpCacheFile.delete()
                callback?.onLoadFailed(e)
                return
            }
            // renameTo signals failure by returning false instead of throwing, so the failure is
            // turned into an explicit load error here.
            if (!tmpCacheFile.renameTo(cacheFile)) {
                NBLog.d("Failed to rename temp file to cache file，file path: ${tmpCacheFile.path}; url: ${encryptedUrl.url}")
                tmpCacheFile.delete()
                callback?.onLoadFailed(IllegalStateException("Failed to rename temp file to cache file"))
                return
            }

            val decryptData = try {
                // The whole cache file is read into memory and decrypted by URL, so the file on
                // disk keeps the still-encrypted bytes.
                EncipherUtils.decryptByUrl(encryptedUrl.url, cacheFile.readBytes())
            } catch (e: IOException) {
                callback?.onLoadFailed(e)
                return
            }
            // A null result means decryption failed; the cache file is deleted so that a later
            // load downloads again rather than reusing the bad bytes.
            if (decryptData == null) {
                NBLog.d("网络下载图片解密失败，file path: ${cacheFile.path}; url: ${encryptedUrl.url}")
                NBFile.fileDelete(cacheFile)
                callback?.onLoadFailed(IllegalStateException("stream decrypt failed"))
                return
            }
            val byteArrayInputStream = ByteArrayInputStream(decryptData)
            // Kept so that cleanup can close it after Glide has read it.
            stream = byteArrayInputStream
            callback?.onDataReady(byteArrayInputStream)
        } else {
            // Reached for a status outside 200–299 or a missing body, and reports the HTTP message
            // and code.
            callback?.onLoadFailed(HttpException(response.message, response.code))
        }
    }

    companion object {
        private const val TAG = "OkHttpFetcher"
    }


}
