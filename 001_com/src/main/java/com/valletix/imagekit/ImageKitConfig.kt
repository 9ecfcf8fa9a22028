/*
 * Settings read by GlideLibraryInitializer.init; nulls keep OkHttp defaults.
 */
package com.valletix.imagekit

import okhttp3.Dns
import okhttp3.Interceptor

data class ImageKitConfig(
    val dns: Dns? = null,
    val interceptorList: List<Interceptor>? = null,
    val sslEnable: Boolean = false
)
