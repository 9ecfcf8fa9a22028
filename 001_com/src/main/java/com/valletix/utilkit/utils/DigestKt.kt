/*
 * Provides string hashing and encoding helpers. Each digest extension hashes the string's UTF-8
 * bytes with MessageDigest and renders the result as lowercase hex through commonHex. base64 runs
 * the bytes through a hand-written encoder over a 64-character alphabet. The Byte and/shr infix
 * helpers widen bytes to Int, so both encoders can mask off sign extension.
 */
package com.valletix.utilkit.utils

import java.security.MessageDigest

val BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray(Charsets.UTF_8)
val BASE64_URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toByteArray(Charsets.UTF_8)
val HEX_DIGIT_CHARS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

fun String.base64(): String =
        toByteArray().encodeBase64()

fun String.md5(): String =
        digest("MD5")

fun String.sha1(): String =
        digest("SHA-1")

fun String.sha256(): String =
        digest("SHA-256")

fun String.sha512(): String =
        digest("SHA-512")

fun ByteArray.toUtf8String(): String = String(this, Charsets.UTF_8)

/**
 * Each byte becomes two lowercase digits, high nibble first, and masking after the shift drops
 * sign extension. For example, byte 0xAB is -85 as an Int, which gives indices 10 and 11, so "ab".
 */
fun ByteArray.commonHex(): String {
    val result = CharArray(size * 2)
    var i = 0
    forEach {
        result[i++] = HEX_DIGIT_CHARS[(it shr 4) and 0xf]
        result[i++] = HEX_DIGIT_CHARS[it and 0x0f]
    }
    return result.concatToString()
}

/**
 * Output length is fixed by the algorithm, for example 32 hex characters for MD5 and 64 for
 * SHA-256.
 */
private fun String.digest(algorithm: String): String =
        MessageDigest.getInstance(algorithm)
                .let {
                    toByteArray().also { byteArray ->
                        it.update(byteArray, 0, byteArray.size)
                    }.let { byteArray ->
                        it.digest().commonHex()
                    }
                }

private fun ByteArray.encodeBase64(map: ByteArray = BASE64): String {
    // Output holds four characters for each started group of three bytes. So 5 input bytes give 8
    // characters: one full group plus a two-byte remainder padded with one PAD.
    val out = ByteArray(((this.size + 2) / 3) * 4)
    val fullGroups = this.size - this.size % 3

    var inCursor = 0
    var outCursor = 0
    while (inCursor < fullGroups) {
        val byte0 = this[inCursor++]
        val byte1 = this[inCursor++]
        val byte2 = this[inCursor++]
        // Bytes are masked with 0xff before right shifts because the infix helpers sign-extend.
        // For example, 0xF0 is -16, and -16 shr 2 would be a negative index, while 240 shr 2 gives
        // 60.
        out[outCursor++] = map[(byte0 and 0xff) shr 2]
        out[outCursor++] = map[((byte0 and 0x03) shl 4) or ((byte1 and 0xff) shr 4)]
        out[outCursor++] = map[((byte1 and 0x0f) shl 2) or ((byte2 and 0xff) shr 6)]
        out[outCursor++] = map[byte2 and 0x3f]
    }

    val leftover = this.size - fullGroups
    if (leftover == 2) {
        val byte0 = this[inCursor++]
        val byte1 = this[inCursor++]
        out[outCursor++] = map[(byte0 and 0xff) shr 2]
        out[outCursor++] = map[((byte0 and 0x03) shl 4) or ((byte1 and 0xff) shr 4)]
        out[outCursor++] = map[(byte1 and 0x0f) shl 2]
        out[outCursor++] = 61 // PAD
    } else if (leftover == 1) {
        val byte0 = this[inCursor++]
        out[outCursor++] = map[(byte0 and 0xff) shr 2]
        out[outCursor++] = map[(byte0 and 0x03) shl 4]
        out[outCursor++] = 61 // PAD
        out[outCursor++] = 61 // PAD
    }

    return out.toUtf8String()
}

/**
 * The byte is widened to Int first, so negative bytes keep their sign bits until masked.
 */
infix fun Byte.and(other: Int): Int = toInt() and other

infix fun Byte.shr(other: Int): Int = toInt() shr other
