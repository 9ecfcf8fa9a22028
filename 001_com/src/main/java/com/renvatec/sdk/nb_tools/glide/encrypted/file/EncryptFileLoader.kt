/*
 * Decrypts locally stored encrypted images for Glide. The factory yields a loader, the loader
 * wraps each EncryptFile in a fetcher keyed by the model, and the fetcher reads the whole file,
 * decrypts it with the model's key and hands Glide a ByteBuffer. A file that fails decryption is
 * deleted, so a later request for it reports a missing file.
 */
package com.renvatec.sdk.nb_tools.glide.encrypted.file

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.log.NBLog
import java.nio.ByteBuffer
import kotlin.io.NoSuchFileException

/**
 * 解密本地加密的图片
 */
class EncryptFileLoader : ModelLoader<EncryptFile, ByteBuffer> {

    /**
     * 在加载资源之前，使用签名处理保存数据，
     * 以确保不同加载情形加载的不相关的 Model 不会由于 key 值相同而返回相同资源
     * （例如，文件路径与特定资源的 id 值使用相同的 key 值）
     */
    override fun buildLoadData(model: EncryptFile, width: Int, height: Int, options: Options): ModelLoader.LoadData<ByteBuffer>? {
        // EncryptFile is a data class, so two models with the same file and key get equal cache
        // keys and share cached results.
        return ModelLoader.LoadData(ObjectKey(model), EncryptedDataFetcher(model))
    }

    /**
     * 判断是否能够处理给定的 model
     */
    override fun handles(model: EncryptFile): Boolean {
        // Every EncryptFile is accepted; failures surface later in loadData.
        return true
    }

    /**
     * 默认的实现使得该 ModelLoader 可以用于一个单独的 Model 类型。
     * 复杂一点的实现，使用一个单独批量的 Model 类型，或者多个不同的 Model 类型，则可以选择实现该 Factory
     *
     * 注意：将该 Factory 注册到 Registry 中之后，需要在移除这个 Factory，才能解绑。
     */
    class Factory : ModelLoaderFactory<EncryptFile, ByteBuffer> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<EncryptFile, ByteBuffer> {
            return EncryptFileLoader()
        }

        override fun teardown() {
            // Leave empty.
        }

    }

    /**
     * 从本地加载一个加密图片，如果文件存在且大小大于 0，则解密并返回图片的 Data；
     * 解密失败时删除该文件
     */
    private class EncryptedDataFetcher(private val encryptedFile: EncryptFile) : DataFetcher<ByteBuffer> {

        /**
         * Runs synchronously and reads the whole file into memory before decrypting; a missing or
         * empty file reports NoSuchFileException without attempting decryption.
         */
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
            val file = encryptedFile.file
            if (file.exists() && file.length() > 0L) {
                val byteArray = EncipherUtils.decryptByByteArray(encryptedFile.key, file.readBytes())
                if (byteArray == null) {
                    NBLog.d("本地图片解密失败，file path: ${file.path}")
                    NBFile.fileDelete(file)
                    callback.onLoadFailed(RuntimeException("file decrypt failed"))
                } else {
                    callback.onDataReady(ByteBuffer.wrap(byteArray))
                }
            } else {
                callback.onLoadFailed(NoSuchFileException(file, reason = "File not exists"))
            }
        }

        override fun cleanup() {
            // Leave empty.
        }

        override fun cancel() {
            // Leave empty.
        }

        /**
         * Must match the ByteBuffer type the Factory was registered with.
         */
        override fun getDataClass(): Class<ByteBuffer> {
            return ByteBuffer::class.java
        }

        override fun getDataSource(): DataSource {
            // LOCAL tells Glide the bytes came from the device, which its disk cache strategy uses
            // when deciding what to store.
            return DataSource.LOCAL
        }

    }

}
