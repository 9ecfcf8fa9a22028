/*
 * Supplies Glide with a loader that turns an EncryptedUrl model into an InputStream. The Factory
 * is what gets registered with Glide and passes its OkHttp Call.Factory to each loader it builds.
 * The loader then creates a new EncryptedStreamFetcher for every load.
 */
package com.renvatec.sdk.nb_tools.glide.encrypted.stream

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.InputStream

class EncryptUrlLoader(
    private val client: Call.Factory
) : ModelLoader<EncryptedUrl, InputStream> {


    override fun buildLoadData(
        model: EncryptedUrl,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // The model itself is the cache key, so Glide's caching depends on EncryptedUrl's equality
        // and hashing; width, height and options go unused.
        return ModelLoader.LoadData(model, EncryptedStreamFetcher(client, model))
    }

    override fun handles(model: EncryptedUrl ): Boolean {
        return true
    }

    class Factory(private val client: Call.Factory = defaultClient) :
        ModelLoaderFactory<EncryptedUrl, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<EncryptedUrl, InputStream> {
            return EncryptUrlLoader(client)
        }

        override fun teardown() = Unit

        companion object {
            /**
             * Created on first use and shared by every Factory built without its own client.
             */
            private val defaultClient: OkHttpClient by lazy { OkHttpClient() }
        }
    }


}
