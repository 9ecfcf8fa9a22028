/*
 * Lets Glide load EncryptedFile models as ByteBuffer data; build returns a new
 * EncryptedModelLoader and ignores multiFactory, and teardown has nothing to release.
 */
package com.valletix.image.loader.encrypted

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.nio.ByteBuffer

class EncryptedModelLoaderFactory : ModelLoaderFactory<EncryptedFile, ByteBuffer> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<EncryptedFile, ByteBuffer> {
        return EncryptedModelLoader()
    }

    override fun teardown() {

    }
}
