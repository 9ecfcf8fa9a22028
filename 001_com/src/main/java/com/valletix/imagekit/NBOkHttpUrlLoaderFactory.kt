/*
 * Gives Glide an OkHttp-backed loader for GlideUrl models that uses a client supplied by the
 * caller.
 */
package com.valletix.imagekit

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream
import okhttp3.OkHttpClient

class NBOkHttpUrlLoaderFactory(private val okHttpClient: OkHttpClient) : OkHttpUrlLoader.Factory() {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
        // Each build makes a new loader, but all of them share the injected client and its
        // settings.
        return OkHttpUrlLoader(okHttpClient)
    }
}
