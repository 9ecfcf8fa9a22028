/*
 * Counts the bytes read from responseBody. The counting source is built once, on first use, so
 * every source() call shares one stream and one running total.
 */
package com.valletix.image.progress

import com.valletix.interceptor.ProgressInterceptor
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * Reports the reading of [responseBody] to the listener that ProgressInterceptor holds for [url].
 */
class ProgressResponseBody(private val responseBody: ResponseBody, private val url: String) : ResponseBody() {

    private val bufferedSource: BufferedSource by lazy {
        object : ForwardingSource(responseBody.source()) {
            var totalBytesRead = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // End of stream (-1) adds nothing, so the last report repeats the total with done
                // set to true.
                if (bytesRead != -1L) totalBytesRead += bytesRead
                // The listener is looked up on every read, so one added mid-download still gets
                // the later reports, and a missing one gets none.
                ProgressInterceptor.getListener(url)
                    ?.onProgressChanged(totalBytesRead, contentLength(), bytesRead == -1L)
                return bytesRead
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource = bufferedSource
}
