/*
 * Glide model loader for EncryptedUrl. Each fetch enqueues one HTTP call on the given Call.Factory
 * and copies the body to a .tmp file beside resourceFile. It then renames that file into place,
 * reads the whole file back, decrypts it with AESUtil and hands Glide the plain bytes as an
 * in-memory stream. Every outcome goes to the DataCallback saved by loadData.
 */
package com.valletix.imagekit.encrypted.stream

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.valletix.imagekit.util.getLastPath
import com.valletix.utilkit.utils.AESUtil
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads an encrypted image into its resource file, then decrypts it the way EncryptFileLoader
 * decrypts a local one (keyed by the url's last path segment).
 */
class EncryptUrlLoader(private val client: Call.Factory) : ModelLoader<EncryptedUrl, InputStream> {

    /**
     * The key is the whole data class, so the same url with a different resourceFile is cached as
     * a separate entry.
     */
    override fun buildLoadData(model: EncryptedUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(ObjectKey(model), Fetcher(client, model))

    override fun handles(model: EncryptedUrl): Boolean = true

    class Factory(private val client: Call.Factory) : ModelLoaderFactory<EncryptedUrl, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<EncryptedUrl, InputStream> = EncryptUrlLoader(client)

        override fun teardown() = Unit
    }

    /**
     * This is also the OkHttp Callback for its own call, so onResponse and onFailure run on
     * OkHttp's threads rather than the thread that called loadData.
     */
    private class Fetcher(private val client: Call.Factory, private val model: EncryptedUrl) : DataFetcher<InputStream>, Callback {
        @Volatile
        private var call: Call? = null
        /**
         * This is cleared by cleanup. A result that arrives after that finds null and is dropped.
         */
        private var callback: DataFetcher.DataCallback<in InputStream>? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            this.callback = callback
            call = client.newCall(Request.Builder().url(model.url).build()).also { it.enqueue(this) }
        }

        override fun onFailure(call: Call, e: IOException) {
            callback?.onLoadFailed(e)
        }

        override fun onResponse(call: Call, response: Response) {
            response.use {
                val body = it.body
                // A non-2xx status or a missing body fails with the response message and code,
                // e.g. 404, before any file is written.
                if (!it.isSuccessful || body == null) {
                    callback?.onLoadFailed(HttpException(it.message, it.code))
                    return
                }
                try {
                    val file = model.resourceFile
                    // Copying into a .tmp file and then renaming means resourceFile only changes
                    // once the whole body has been written.
                    val tmp = File(file.path + ".tmp")
                    file.parentFile?.mkdirs()
                    tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
                    if (!tmp.renameTo(file)) {
                        tmp.delete()
                        callback?.onLoadFailed(IllegalStateException("Failed to rename temp file to cache file"))
                        return
                    }
                    val decrypted = AESUtil.decryptByByteArray(model.url.getLastPath() ?: "", file.readBytes())
                    // A null decrypt result deletes resourceFile, so no undecryptable download
                    // stays there.
                    if (decrypted == null) {
                        file.delete()
                        callback?.onLoadFailed(IllegalStateException("stream decrypt failed"))
                    } else {
                        callback?.onDataReady(ByteArrayInputStream(decrypted))
                    }
                } catch (e: IOException) {
                    // An IOException from file writing or reading reaches Glide as a failure, and
                    // the use block still closes the response.
                    callback?.onLoadFailed(e)
                }
            }
        }

        override fun cleanup() {
            callback = null
        }

        override fun cancel() {
            // A cancelled call reports through onFailure, which reaches Glide only if cleanup has
            // not yet cleared callback.
            call?.cancel()
        }

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.REMOTE
    }
}
