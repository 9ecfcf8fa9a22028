/*
 * Builds short tags from strings by joining a CRC32 checksum with half of an MD5 digest, and
 * renders digests as lowercase hex. getUniqueTag calls md5, which goes through digest and then
 * commonHex, and the private crc32. The Byte infix helpers let commonHex shift and mask bytes as
 * Int.
 */
package com.valletix.download.utils

import java.security.MessageDigest
import java.util.zip.CRC32

val HEX_DIGIT_CHARS =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

internal fun String.getUniqueTag(): String {
    if (isBlank()) {
        return ""
    }
    val md5 = md5()
    val crc32 = crc32(this)
    // The MD5 hex string is 32 characters long, and only its last 16 are kept.
    val tag = md5.substring(md5.length / 2, md5.length)
    // The unsigned CRC32 value can have up to ten decimal digits, and only the first seven are
    // kept, so 3456789012 becomes 3456789.
    val crcTag = if (crc32.toString().length > 7) {
        crc32.toString().substring(0, 7)
    } else {
        crc32.toString()
    }
    return "$crcTag-$tag"
}

internal fun String.md5(): String = digest("MD5")

private fun crc32(url: String): Long {
    val bytes = url.toByteArray(Charsets.UTF_8)
    val checkSum = CRC32()
    checkSum.reset()
    checkSum.update(bytes, 0, bytes.size)
    return checkSum.value
}

private fun String.digest(algorithm: String): String {
    val digester = MessageDigest.getInstance(algorithm).apply {
        val byteArray = this@digest.toByteArray(Charsets.UTF_8)
        update(byteArray, 0, byteArray.size)
    }
    return digester.digest().commonHex()
}

internal fun ByteArray.commonHex(): String {
    val digits = HEX_DIGIT_CHARS
    val chars = CharArray(size * 2)
    var i = 0
    for (b in this) {
        // The 0xF mask removes the sign extension that shr brings, so byte -1 yields "ff".
        chars[i++] = digits[((b shr 4) and 0xF)]
        chars[i++] = digits[((b and 0xF))]
    }
    return chars.concatToString()
}

infix fun Byte.and(other: Int): Int = toInt() and other

infix fun Byte.shr(other: Int): Int = toInt() shr other
