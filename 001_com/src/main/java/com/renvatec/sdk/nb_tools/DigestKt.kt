/*
 * Provides string hashing to lowercase hex, standard-alphabet Base64 with '=' padding, and Byte
 * infix helpers that widen to Int before masking or shifting.
 */
package com.renvatec.sdk.nb_tools

import java.security.MessageDigest

val BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray()
val BASE64_URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toByteArray()

/**
 * Widening first lets byte masks and shifts take Int operands; shr keeps the sign, so callers mask
 * afterwards.
 */
infix fun Byte.and(other: Int): Int = toInt() and other

infix fun Byte.shr(other: Int): Int = toInt() shr other

fun String.base64(): String = toByteArray().encodeBase64()

fun String.md5(): String = digest("MD5")

fun String.sha1(): String = digest("SHA-1")

fun String.sha256(): String = digest("SHA-256")

fun String.sha512(): String = digest("SHA-512")

/**
 * 二进制数组转字符串
 */
fun ByteArray.toUtf8String(): String = String(this, Charsets.UTF_8)

/**
 * Hashes the string's UTF-8 bytes and renders each digest byte as two hex digits.
 */
private fun String.digest(algorithm: String) = MessageDigest.getInstance(algorithm).apply {
    update(toByteArray())
}.digest().commonHex()

private fun ByteArray.encodeBase64(map: ByteArray = BASE64): String {
    // Every 3 input bytes become 4 characters, and a partial group is padded to 4: 5 bytes give
    // (5+2)/3*4 = 8.
    val out = ByteArray((size + 2) / 3 * 4)
    val end = size - size % 3
    var i = 0
    var index = 0
    while (i < end) {
        val byte0 = this[i++].toInt()
        val byte1 = this[i++].toInt()
        val byte2 = this[i++].toInt()
        // Infix calls bind left to right, so this is (byte0 and 0xff) shr 2; for "abc" the sextets
        // 24, 22, 9 and 35 map to YWJj.
        out[index++] = map[byte0 and 0xff shr 2]
        out[index++] = map[byte0 and 0x03 shl 4 or (byte1 and 0xff shr 4)]
        out[index++] = map[byte1 and 0x0f shl 2 or (byte2 and 0xff shr 6)]
        out[index++] = map[byte2 and 0x3f]
    }
    // One leftover byte yields two characters plus two '=', and two leftover bytes yield three
    // characters plus one '='.
    when (size - end) {
        1 -> {
            val byte0 = this[i].toInt()
            out[index++] = map[byte0 and 0xff shr 2]
            out[index++] = map[byte0 and 0x03 shl 4]
            out[index++] = '='.code.toByte()
            out[index] = '='.code.toByte()
        }
        2 -> {
            val byte0 = this[i++].toInt()
            val byte1 = this[i].toInt()
            out[index++] = map[byte0 and 0xff shr 2]
            out[index++] = map[byte0 and 0x03 shl 4 or (byte1 and 0xff shr 4)]
            out[index++] = map[byte1 and 0x0f shl 2]
            out[index] = '='.code.toByte()
        }
    }
    return out.toUtf8String()
}

/**
 * 二进制数组转16进制
 */
fun ByteArray.commonHex(): String {
    val size = size
    val chars = CharArray(size * 2)
    var i = 0
    var index = 0
    while (i < size) {
        val byte = this[i++]
        // For byte 0xAB the sign-extended shift gives 0xFFFFFFFA, which is masked to 0xA, so the
        // pair written is "ab".
        chars[index++] = HEX_DIGIT_CHARS[byte shr 4 and 0x0f]
        chars[index++] = HEX_DIGIT_CHARS[byte and 0x0f]
    }
    return String(chars)
}

//字符
val HEX_DIGIT_CHARS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
