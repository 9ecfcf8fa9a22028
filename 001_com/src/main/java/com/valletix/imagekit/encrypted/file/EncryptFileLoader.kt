/*
 * Lets Glide load images from encrypted local files. The factory builds the loader, and the loader
 * keys each request by its EncryptFile and gives it to a new fetcher. The fetcher reads the whole
 * file, decrypts it with the stored key and returns the bytes as a ByteBuffer. A missing file
 * fails the load, and a file that fails to decrypt is deleted before the failure is reported.
 */
package com.valletix.imagekit.encrypted.file

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.valletix.logkit.LOG
import com.valletix.utilkit.utils.AESUtil
import com.valletix.utilkit.utils.FileUtil
import java.io.File
import java.nio.ByteBuffer
import kotlin.io.NoSuchFileException

class EncryptFileLoader : ModelLoader<EncryptFile, ByteBuffer> {

    companion object {
        private const val TAG = "EncryptFileLoader"
    }

    override fun buildLoadData(
        model: EncryptFile,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ByteBuffer> {
        // EncryptFile is a data class, so two models with the same file and key make equal cache
        // keys and can share cached results.
        return ModelLoader.LoadData(ObjectKey(model), EncryptedDataFetcher(model))
    }

    override fun handles(model: EncryptFile): Boolean {
        // Every EncryptFile is accepted here; the file's existence and decryption are checked only
        // when loading.
        return true
    }

    class Factory : ModelLoaderFactory<EncryptFile, ByteBuffer> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<EncryptFile, ByteBuffer> {
            return EncryptFileLoader()
        }

        override fun teardown() {
        }
    }

    private class EncryptedDataFetcher(private val encryptedFile: EncryptFile) :
        DataFetcher<ByteBuffer> {

        override fun getDataClass(): Class<ByteBuffer> {
            return ByteBuffer::class.java
        }

        override fun getDataSource(): DataSource {
            return DataSource.LOCAL
        }

        override fun loadData(
            priority: Priority,
            callback: DataFetcher.DataCallback<in ByteBuffer>
        ) {
            val dstFile = encryptedFile.file
            if (dstFile.exists()) {
                // The whole file is read into memory and decrypted in one pass, and a null result
                // counts as a failed decryption.
                val decrypted = AESUtil.decryptByByteArray(
                    encryptedFile.key,
                    dstFile.readBytes()
                )
                if (decrypted == null) {
                    LOG.d(
                        TAG,
                        "本地图片解密失败，file path: ${dstFile.path}"
                    )
                    FileUtil.fileDelete(dstFile) //将本地错误的文件删除
                    callback.onLoadFailed(RuntimeException("file decrypt failed"))
                } else {
                    val byteBuffer = ByteBuffer.wrap(decrypted)
                    callback.onDataReady(byteBuffer)
                }
            } else {
                callback.onLoadFailed(NoSuchFileException(dstFile, reason = "File not exists"))
            }
        }

        /**
         * Loading finishes inside loadData and keeps nothing open, so there is nothing to release
         * or interrupt.
         */
        override fun cleanup() = Unit

        override fun cancel() = Unit
    }
}
