/*
 * Lets Glide read any EncryptedFile model as a ByteBuffer. The cache key wraps the model itself,
 * EncryptedDataFetcher does the reading, and the requested size and options go unused.
 */
package com.valletix.image.loader.encrypted

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.nio.ByteBuffer

/**
 * Loads an [EncryptedFile] through [EncryptedDataFetcher], keyed by the file and its key.
 */
class EncryptedModelLoader : ModelLoader<EncryptedFile, ByteBuffer> {
    override fun buildLoadData(
        model: EncryptedFile,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ByteBuffer> = ModelLoader.LoadData(ObjectKey(model), EncryptedDataFetcher(model))

    override fun handles(model: EncryptedFile): Boolean = true
}
