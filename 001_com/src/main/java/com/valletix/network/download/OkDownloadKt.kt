/*
 * Coroutine scope extension that builds a DownloadTask from this scope and the optional listener,
 * then starts it with the given config.
 */
@file:JvmName("OkDownloadKt")

package com.valletix.network.download

import com.valletix.network.download.core.DownloadConfig
import com.valletix.network.download.core.DownloadTask
import com.valletix.network.download.core.download.DownloadClient
import com.valletix.network.download.listener.DownloadListener
import kotlinx.coroutines.CoroutineScope

/**
 * The returned DownloadClient comes straight from DownloadTask.download; passing no listener
 * leaves it null.
 */
fun CoroutineScope.download(downloadConfig: DownloadConfig, downloadListener: DownloadListener? = null): DownloadClient {
    return DownloadTask(this, downloadListener).download(downloadConfig)
}
