/*
 * Gives Glide decrypted image bytes: it reads the whole file of an EncryptedFile, decrypts the
 * bytes with the model's key through AESUtil, and returns them as a ByteBuffer. It reports a
 * failure when the file is missing or decryption returns null.
 */
package com.valletix.image.loader.encrypted

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.valletix.utils.AESUtil
import java.nio.ByteBuffer
import kotlin.io.readBytes

class EncryptedDataFetcher(private val encryptedFile: EncryptedFile) : DataFetcher<ByteBuffer> {
    /**
     * This runs synchronously and reads the entire file into memory before decrypting it.
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
        val file = encryptedFile.file
        if (file.exists()) {
            val decrypt =
                AESUtil.decryptByByteArray(encryptedFile.key, file.readBytes())
            if (decrypt == null) {
                callback.onLoadFailed(RuntimeException("file decrypt failed"))
            } else {
                val buffer = ByteBuffer.wrap(decrypt)
                callback.onDataReady(buffer)
            }
        } else {
            callback.onLoadFailed(NoSuchFieldException())
        }
    }

    override fun cleanup() {
    }

    override fun cancel() {
    }

    override fun getDataClass(): Class<ByteBuffer> {
        return ByteBuffer::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }
}
