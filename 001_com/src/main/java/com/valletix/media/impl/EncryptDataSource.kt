/*
 * Media3 data source that reads a whole encrypted resource into memory, decrypts it once in
 * open(), and then serves read() calls from the decrypted byte array. The bytes come from a local
 * file, an app asset, a cached download or a fresh HTTP(S) request. In each case the first four
 * bytes are dropped and the rest go to AESUtil.decrypt together with a name taken from the source.
 * open() must run before read(), because it fills data and sets readPosition and bytesRemaining,
 * which read() then advances; close() ends the transfer and clears the uri.
 */
package com.valletix.media.impl

import android.content.Context
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.DataSpec
import com.valletix.media.util.Util
import com.valletix.utils.AESUtil
import com.valletix.utils.BookDirHelper
import java.io.File
import java.io.IOException
import kotlin.math.min
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

class EncryptDataSource(private val context: Context) : BaseDataSource(/* isNetwork= */false) {

    private var uri: Uri? = null

    private var opened = false
    private var readPosition = 0
    private var bytesRemaining = 0
    /**
     * Decrypted content. It stays empty when no branch of decryptData matches or decryption
     * returns null, and read() then reports end of input at once.
     */
    private var data = byteArrayOf()

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        // Cleared so that a failed decryption cannot leave the previous resource's bytes in place.
        data = byteArrayOf()
        decryptData(uri)
        if (dataSpec.position > data.size) {
            throw DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
        }
        readPosition = dataSpec.position.toInt()
        // Example: 1,000 decrypted bytes opened at position 200 leave 800 bytes; a requested
        // length of 300 then caps this at 300, and open returns 300.
        bytesRemaining = data.size - dataSpec.position.toInt()
        if (dataSpec.length != C.LENGTH_UNSET.toLong()) {
            bytesRemaining = min(bytesRemaining.toDouble(), dataSpec.length.toDouble()).toInt()
        }
        opened = true
        transferStarted(dataSpec)
        return if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length else bytesRemaining.toLong()
    }

    private fun decryptData(uri: Uri?) {
        uri ?: return
        val scheme = uri.scheme
        // Local paths under /android_asset/ are read from the app assets; any other path is read
        // as a plain file, and its file name becomes the decryption name.
        if (Util.isLocalFileUri(uri)) {
            uri.path?.let { path ->
                when {
                    path.startsWith("/android_asset/") -> {
                        assetDecrypt(uri)
                    }
                    else -> {
                        val file = File(path)
                        aesDecrypt(file.name, file.readBytes())
                    }
                }
            }
        } else if ("asset" == scheme) {
            assetDecrypt(uri)
        } else if ("https" == scheme || "http" == scheme) {
            val url = uri.toString()
            val cacheFile = getCacheFile(url)

            // A cached copy is decrypted with the URL's last path segment as its name, while the
            // cache lookup itself keys on the first segment that starts with "tape".
            if (cacheFile != null && cacheFile.exists()) {
                @Suppress("BlockingMethodInNonBlockingContext")
                val tapeId = (uri.toString().toHttpUrlOrNull())?.pathSegments?.lastOrNull()
                if (tapeId != null) {
                    aesDecrypt(tapeId, cacheFile.readBytes())
                }
            } else {
                val request = Request.Builder().url(uri.toString()).build()
                // Runs synchronously on the calling thread with a new client for each open; a
                // non-success status closes the response and fails the open with an IOException.
                val execute = OkHttpClient().newCall(request).execute()
                if (!execute.isSuccessful) {
                    execute.close()
                    throw IOException("Unexpected HTTP status ${execute.code}")
                }
                execute.body?.let { body ->
                    val bodyBytes = body.bytes()
                    val tapeId = request.url.pathSegments.lastOrNull()
                    if (tapeId != null) {
                        aesDecrypt(tapeId,bodyBytes)
                    }
                }
            }
        }

    }

    /**
     * Returns the resource for the first path segment that begins with "tape", or null when the
     * URL does not parse or has no such segment.
     */
    private fun getCacheFile(url: String): File? {
        url.toHttpUrlOrNull()?.pathSegments?.forEach { segment ->
            if (segment.startsWith("tape")) {
                return BookDirHelper.getBookDetailResource(segment, url)
            }
        }
        return null
    }

    private fun aesDecrypt(fileName: String, byteArray: ByteArray) {
        // data is replaced only on a non-null result; copyOfRange needs at least four bytes in the
        // input.
        AESUtil.decrypt(fileName, byteArray.copyOfRange(4, byteArray.size))?.let { dec ->
            data = dec
        }
    }

    private fun assetDecrypt(uri: Uri) {
        Util.getAssetPath(uri)?.let { fileName ->
            context.assets.open(fileName).use { open ->
                @Suppress("BlockingMethodInNonBlockingContext")
                aesDecrypt(fileName, open.readBytes())
            }
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) {
            return 0
        } else if (bytesRemaining == 0 || data.isEmpty()) {
            return C.RESULT_END_OF_INPUT
        }
        // Example: a 4,096-byte request with 300 bytes remaining copies 300 bytes and leaves
        // bytesRemaining at 0, so the next call returns end of input.
        val bytesToRead = min(length, bytesRemaining)

        System.arraycopy(data, readPosition, buffer, offset, bytesToRead)
        readPosition += bytesToRead
        bytesRemaining -= bytesToRead
        bytesTransferred(bytesToRead)
        return bytesToRead
    }

    override fun getUri(): Uri? {
        return uri
    }

    override fun close() {
        // transferEnded is reported once per successful open, so repeated close() calls do not
        // report it again.
        if (opened) {
            opened = false
            transferEnded()
        }
        uri = null
    }
}
