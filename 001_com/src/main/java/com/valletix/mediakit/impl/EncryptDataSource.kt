/*
 * Serves bytes that are stored AES-encrypted to a Media3 player. open loads the whole resource
 * into memory from a local file, an app asset, a cached download or a blocking HTTP request. It
 * decrypts the resource into data, then sets readPosition and bytesRemaining from the DataSpec.
 * read copies slices out of that array. The decryption key is the constructor key when one is
 * given, otherwise a name taken from the source.
 */
package com.valletix.mediakit.impl

import android.content.Context
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.DataSpec
import com.valletix.mediakit.config.book.BookDir
import com.valletix.mediakit.util.Util
import com.valletix.utilkit.utils.AESUtil
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import kotlin.math.min

class EncryptDataSource(private val context: Context, private val key: String? = null) : BaseDataSource( /* isNetwork= */false) {

    private var opened = false
    private var uri: Uri? = null
    private var data: ByteArray = byteArrayOf()
    private var readPosition = 0
    private var bytesRemaining = 0

    /**
     * Example: with 1000 decrypted bytes, position 200 and no length, bytesRemaining is 800 and
     * open returns 800. With length 300, both become 300. A position equal to data.size is
     * accepted and leaves nothing to read.
     */
    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        // Cleared before decrypting, so a failed or unsupported source leaves data empty rather
        // than holding the previous bytes. Then, with position 0, open succeeds and read reports
        // end of input.
        data = byteArrayOf()
        decryptData(uri)
        if (dataSpec.position > data.size) {
            throw DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)
        }
        readPosition = dataSpec.position.toInt()
        bytesRemaining = data.size - dataSpec.position.toInt()
        if (dataSpec.length != C.LENGTH_UNSET.toLong()) {
            bytesRemaining = min(bytesRemaining.toDouble(), dataSpec.length.toDouble()).toInt()
        }
        opened = true
        transferStarted(dataSpec)
        return if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length else bytesRemaining.toLong()
    }

    /**
     * Schemes other than local file, asset, http and https match no branch, so data stays empty.
     */
    private fun decryptData(uri: Uri?) {
        uri ?: return
        val scheme = uri.scheme
        if (Util.isLocalFileUri(uri)) {
            uri.path?.let { p ->
                if (p.startsWith("/android_asset/")) { //asset
                    assetDecrypt(uri)
                } else {
                    // The file is read whole into memory, and its name, not its path, is the
                    // fallback key.
                    File(p).run {
                        aesDecrypt(name, readBytes())
                    }
                }
            }
        } else if ("asset" == scheme) {
            assetDecrypt(uri)
        } else if ("https" == scheme || "http" == scheme) {
            val cacheFile = getCacheFile(uri.toString())
            // A cached copy skips the network. Its fallback key is the URL's last path segment,
            // and if the URL fails to parse, nothing is decrypted.
            if (cacheFile != null && cacheFile.exists()) {
                uri.toString().toHttpUrlOrNull()?.pathSegments?.lastOrNull()?.let { f ->
                    aesDecrypt(f, cacheFile.readBytes())
                }
            } else {
                Request.Builder().url(uri.toString()).build().run {
                    // execute blocks the calling thread, and a new OkHttpClient is built on every
                    // open.
                    OkHttpClient().newCall(this).execute().run {
                        if (!isSuccessful) {
                            // A non-success status closes the response and throws an IOException
                            // out of open.
                            close()
                            throw IOException("Unexpected HTTP status $code")
                        }
                        body?.bytes()?.let { bByte ->
                            url.pathSegments.lastOrNull()?.let { f ->
                                aesDecrypt(f, bByte)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Scans the path segments in order and passes the first one starting with "tape", plus the
     * full URL, to BookDir. Returns null when the URL fails to parse or no segment matches.
     */
    private fun getCacheFile(url: String): File? {
        url.toHttpUrlOrNull()?.pathSegments?.run {
            for (i in 0 until size) {
                this[i].takeIf { it.startsWith("tape") }?.let {
                    return BookDir.getBookDetailResource(it, url)
                }
            }
        }
        return null
    }


    /**
     * Input shorter than 4 bytes makes copyOfRange throw. A null result from decrypt leaves data
     * empty.
     */
    private fun aesDecrypt(name: String, bytes: ByteArray) {
        // 前 4 个字节不参与解密
        AESUtil.decrypt(key ?: name, bytes.copyOfRange(4, bytes.size))?.let {
            data = it
        }
    }

    /**
     * If Util.getAssetPath returns null, the asset is skipped and data stays empty. Otherwise the
     * asset path is also the fallback key.
     */
    private fun assetDecrypt(uri: Uri) {
        Util.getAssetPath(uri)?.let { name ->
            context.assets.open(name).use {
                aesDecrypt(name, it.readBytes())
            }
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        // With no decrypted data, this returns end of input.
        if (data.isEmpty()) return C.RESULT_END_OF_INPUT
        if (bytesRemaining == 0) return C.RESULT_END_OF_INPUT
        val bytesToRead = min(length, bytesRemaining)
        // readPosition starts at the spec position and only moves forward, so each read continues
        // where the previous one stopped.
        System.arraycopy(data, readPosition, buffer, offset, bytesToRead)
        readPosition += bytesToRead
        bytesRemaining -= bytesToRead
        bytesTransferred(bytesToRead)
        return bytesToRead
    }

    override fun getUri(): Uri? {
        return uri
    }

    /**
     * transferEnded runs only after an open, so repeated close calls end the transfer once. data
     * is kept until the next open clears it.
     */
    override fun close() {
        if (opened) {
            opened = false
            transferEnded()
        }
        uri = null
    }

}
