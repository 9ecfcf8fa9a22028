/*
 * Supplies Glide with an OkHttpUrlLoader bound to the given client, so GlideUrl loads use that
 * client's settings. build ignores multiFactory and returns a new loader on each call.
 */
package com.valletix.image

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory

import java.io.InputStream

import okhttp3.OkHttpClient

/**
 * Description:
 * - Replace Glide's default ModelLoader
 */
class NBOkHttpUrlLoaderFactory(private val okHttpClient: OkHttpClient) : OkHttpUrlLoader.Factory() {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
        return OkHttpUrlLoader(okHttpClient)
    }
}
