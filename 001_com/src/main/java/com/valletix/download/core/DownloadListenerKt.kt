/*
 * Wraps caller lambdas in DownloadListener objects and registers them on a DownloadTask at once,
 * returning the listener so the caller keeps a handle to it. Each doOn function forwards one event
 * and ignores the other two. The lambda overload of addDownloadListener forwards all three, with
 * no-op defaults for any that are left out.
 */
package com.valletix.download.core

import com.valletix.download.error.DownloadException
import java.io.File

fun DownloadTask.doOnSuccess(action: (File) -> Unit): DownloadListener {

    // also registers the listener before it is returned, so the caller needs no extra call.
    return object : DownloadListener {
        override fun onDownloadSuccess(file: File) {
            action.invoke(file)
        }

        override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
        }

        override fun onDownloadFailure(error: DownloadException) {
        }
    }.also { addDownloadListener(it) }
}

fun DownloadTask.doOnProgress(action: (Long, Long) -> Unit): DownloadListener {
    return object : DownloadListener {
        override fun onDownloadSuccess(file: File) {
        }

        override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
            action.invoke(downloadBytes, totalBytes)
        }

        override fun onDownloadFailure(error: DownloadException) {
        }
    }.also { addDownloadListener(it) }
}

fun DownloadTask.doOnFailure(action: (error: DownloadException) -> Unit): DownloadListener {

    return object : DownloadListener {
        override fun onDownloadSuccess(file: File) {
        }

        override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
        }

        override fun onDownloadFailure(error: DownloadException) {
            action.invoke(error)
        }
    }.also { addDownloadListener(it) }
}

fun DownloadTask.addDownloadListener(
    onSuccess: (File) -> Unit = {},
    onProgress: (Long, Long) -> Unit = { _, _ -> },
    onFailure: (error: DownloadException) -> Unit = {}
): DownloadListener {
    val listener = object : DownloadListener {
        override fun onDownloadSuccess(file: File) {
            onSuccess.invoke(file)
        }

        override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
            onProgress.invoke(downloadBytes, totalBytes)
        }

        override fun onDownloadFailure(error: DownloadException) {
            onFailure.invoke(error)
        }
    }
    // A DownloadListener cannot fit the function-typed first parameter, so this resolves to the
    // task's single-listener registration, not back to this overload.
    addDownloadListener(listener)
    return listener
}
