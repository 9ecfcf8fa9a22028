/*
 * Turns lambdas into a DownloadListener, registers it on the receiver DownloadTask through
 * setDownloadListener, and returns that same listener. addDownloadListener wires all three
 * callbacks, and each one defaults to a no-op lambda. The doOn helpers override just one callback
 * and leave the other two to the interface's empty default bodies.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.valletix.download.error.DownloadException
import java.io.File

/**
 * add download listener
 * @param onSuccess success callback function
 * @param onProgress progress callback function
 * @param onFailure failure callback function
 * @return DownloadListener instance
 * */
fun DownloadTask.addDownloadListener(
    onSuccess: (file: File) -> Unit = {},
    onProgress: (downloadBytes: Long, totalBytes: Long) -> Unit = { _: Long, _: Long -> },
    onFailure: (error: DownloadException) -> Unit = {}
) = object : DownloadListener {
    override fun onDownloadSuccess(file: File) {
        onSuccess(file)
    }

    override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
        onProgress(downloadBytes, totalBytes)
    }

    override fun onDownloadFailure(error: DownloadException) {
        onFailure(error)
    }
}.also {
    // also registers the listener before it is returned, so the caller gets back the instance the
    // task holds.
    setDownloadListener(it)
}

/**do on success */
fun DownloadTask.doOnSuccess(
    action: (file: File) -> Unit
) = object : DownloadListener {
    override fun onDownloadSuccess(file: File) {
        action(file)
    }
}.also {
    // Progress and failure events reach this listener but do nothing here.
    setDownloadListener(it)
}

/**do on progress */
fun DownloadTask.doOnProgress(
    action: (downloadBytes: Long, totalBytes: Long) -> Unit
) = object : DownloadListener {
    override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
        action(downloadBytes, totalBytes)
    }
}.also {
    setDownloadListener(it)
}

/**
 * do on failure
 */
fun DownloadTask.doOnFailure(action: (error: DownloadException) -> Unit) =
    object : DownloadListener {
        override fun onDownloadFailure(error: DownloadException) {
            action(error)
        }
    }.also {
        // Each doOn call builds and registers a separate listener object.
        setDownloadListener(it)
    }
