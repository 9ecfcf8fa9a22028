/*
 * Serves audio requests from a file in the book cache folder when one exists; otherwise it fetches
 * them and stores a whole 200 reply there before passing it on.
 */
package com.jalrorix.exoplayer.aduio.base

import com.valletix.utils.BookDirHelper
import java.io.File
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.buffer
import okio.source

/**
 * Keeps complete audio downloads in the book cache folder and answers later requests for the same
 * URL from there.
 */
class BookCacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The name comes from the URL's hash read as unsigned, e.g. a hash of -1 gives
        // audio_4294967295, so it never has a minus sign.
        val file = File(BookDirHelper.getBookCacheDir(), "audio_" + request.url.toString().hashCode().toUInt())
        if (file.exists() && file.length() > 0) {
            return Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .header("Content-Length", file.length().toString())
                .body(file.source().buffer().asResponseBody("audio/mpeg".toMediaTypeOrNull(), file.length()))
                .build()
        }
        val response = chain.proceed(request)
        // Range requests and other status codes pass through uncached, so a partial reply is not
        // saved.
        if (response.code != 200 || request.header("Range") != null) return response
        val body = response.body ?: return response
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        // The body goes to a temporary file that is then renamed, and the reply is served from the
        // file because the network stream has been consumed.
        body.source().use { source -> tmp.outputStream().use { source.inputStream().copyTo(it) } }
        tmp.renameTo(file)
        return response.newBuilder()
            .body(file.source().buffer().asResponseBody(body.contentType(), file.length()))
            .build()
    }
}
