/*
 * Extensions on a nullable Headers that read download-related response headers, treating a null
 * Headers as an absent header.
 */
@file:JvmName("HttpHelperKt")

package com.valletix.network.download.helper

import okhttp3.Headers

/**
 * 是否支持断点传输
 */
val Headers?.isSupportBreakPoint: Boolean
    get() = this?.let { serverAcceptRange() && !serverTransferEncoding() }
        ?: false

private fun Headers?.serverAcceptRange() =
    this?.get("Accept-Ranges")?.equals("bytes", true) ?: false

private fun Headers?.serverContentRange() =
    this?.get("Content-Range")?.isNotBlank() ?: false

private fun Headers?.serverTransferEncoding() =
    this?.get("Transfer-Encoding")?.equals("chunked", true) ?: false

val Headers?.lastModified get() = this?.get("Last-Modified")

val Headers?.etag get() = this?.get("Etag")

/**
 * Gives -1 when the header or Headers is missing; a non-numeric value makes toLong throw
 * NumberFormatException.
 */
val Headers?.totalSize get() = this?.get("Content-Length")?.toLong() ?: -1L
