/*
 * Small helpers that turn null strings into empty ones, pick a writable cache directory, test a
 * status code by prefix and build MD5 hex digests. Hashing runs md5 to digest to commonHex, which
 * uses the Byte.and and Byte.shr helpers to turn each byte into two lowercase hex characters.
 */
package com.valletix.netkit.extension

import android.content.Context

import com.valletix.netkit.utils.FileUtil

import java.io.File
import java.security.MessageDigest
import java.util.Locale

internal val HEX_DIGIT_CHARS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
const val NET_REQUEST_ERROR = "网络异常,请检查网络后重试"

internal fun String?.default() = if (this.isNullOrEmpty()) "" else this

fun Context.obtainExternalCacheDir(): File? =
    if (FileUtil.isSDCardEnable) {
        // An external cache that is missing or not writable falls back to the internal cacheDir.
        if (externalCacheDir != null && externalCacheDir!!.canWrite()) externalCacheDir
        else cacheDir
    } else {
        cacheDir
    }

fun String?.retCodeIsSuccess(): Boolean {
    // A null code becomes "" and so gives false, while "SUCCESS" lowercases to "success" and
    // matches.
    val retcode = this?.lowercase(Locale.getDefault()) ?: ""
    return retcode.startsWith("succ")
}

internal fun String.md5(): String = digest(this, "MD5")

private fun digest(input: String, algorithm: String): String {
    val digest = MessageDigest.getInstance(algorithm)
    val hashBytes = input.toByteArray().let { digest.update(it, 0, it.size);digest.digest() }
    return commonHex(hashBytes)
}

fun commonHex(bytes: ByteArray): String {
    val length = bytes.size

    // Each byte yields exactly two characters.
    val buffer = CharArray(length shl 1)
    var bufferIndex = 0
    for (index in 0..<length) {
        val b = bytes[index]
        // shr widens the byte with its sign first, so the mask is needed: byte 0xFF becomes -1, -1
        // shr 4 is -1, and masking with 0xF gives 15, which is 'f'.
        buffer[bufferIndex++] = HEX_DIGIT_CHARS[b shr 4 and 0xF]
        buffer[bufferIndex++] = HEX_DIGIT_CHARS[b and 0xF]
    }

    return buffer.concatToString()
}

infix fun Byte.and(other: Int): Int = toInt() and other

infix fun Byte.shr(other: Int): Int = toInt() shr other
