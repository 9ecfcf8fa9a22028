/*
 * Wraps a string, byte string or byte array in an okio Buffer and exposes it as an OkHttp
 * ResponseBody with a known length. closeQuietly closes a resource, ignoring checked exceptions
 * but letting runtime ones through.
 */
package com.valletix.netkit.extension

import java.io.Closeable

import kotlin.text.Charsets

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

inline fun Closeable.closeQuietly() {
    try {
        close()
    } catch (rethrown: RuntimeException) {
        // Runtime exceptions still propagate, so only checked close failures are swallowed.
        throw rethrown
    } catch (_: Exception) {
    }
}
fun String.toResponseBody(): ResponseBody {
    val buffer = Buffer().writeString(this, Charsets.UTF_8)
    // The size is read after writing, so the length counts UTF-8 bytes: two Chinese characters
    // give 6.
    val size = buffer.size
    return buffer.asResponseBody(null, size)
}
fun ByteString.toResponseBody(contentType: MediaType? = null): ResponseBody {
    return Buffer().write(this).asResponseBody(contentType, size.toLong())
}
fun ByteArray.toResponseBody(contentType: MediaType? = null): ResponseBody {
    return Buffer().write(this).asResponseBody(contentType, size.toLong())
}
@PublishedApi
internal fun BufferedSource.asResponseBody(
    contentType: MediaType? = null,
    contentLength: Long = -1L,
): ResponseBody {
    // The body reads straight from the given source, and a contentLength of -1 marks the length as
    // unknown.
    return object : ResponseBody() {
        override fun contentType() = contentType
        override fun contentLength() = contentLength
        override fun source() = this@asResponseBody
    }
}
