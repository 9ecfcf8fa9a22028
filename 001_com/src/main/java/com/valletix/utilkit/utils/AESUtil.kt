/*
 * Decrypts length-prefixed AES/CBC data. decryptByByteArray reads a little-endian length from the
 * first four bytes and passes the rest to decrypt. It then cuts the plaintext down to that length.
 * decrypt gets a 32-byte key from getKey and returns null on any failure instead of throwing.
 */
package com.valletix.utilkit.utils

import com.valletix.logkit.LOG
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtil {

    private const val defaultKey = "                                "
    private const val key = "Welcome to the acmeapp!!"
    private const val ivOffset = "0000000000000000"
    private const val ivOffset2 = "We Love Acmeapp!"

    @Synchronized
    fun decrypt(key: String, bytes: ByteArray): ByteArray? {
        try {
            val iv = IvParameterSpec(ivOffset2.toByteArray())
            val skeySpec = SecretKeySpec(getKey(key), "AES")
            // With NoPadding the input length must be a multiple of the 16-byte block; otherwise
            // doFinal throws and null is returned.
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
            return cipher.doFinal(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun getKey(key: String): ByteArray {
        val keyBytes = key.toByteArray(StandardCharsets.UTF_8) //编码方式，跟加密方式保持一致
        val len = keyBytes.size // 取出字节数组的长度
        // 判断密码的长度是否为 32返回
        if (len == 32) return keyBytes
        // 如果超过32，则取前32个字节
        if (len > 32) return keyBytes.copyOfRange(0, 32)
        // 否则要补齐32个字节
        val addByteList: ByteArray = defaultKey.toByteArray()
        // A shorter key overwrites the start of the defaultKey bytes. For example, a 5-byte key
        // fills bytes 0 to 4, and bytes 5 onward stay from defaultKey.
        System.arraycopy(keyBytes, 0, addByteList, 0, len)
        return addByteList
    }

    fun decryptByByteArray(name: String, byteArray: ByteArray): ByteArray? {
        try {
            // Input shorter than four bytes makes copyOfRange throw; the exception is logged and
            // null is returned.
            val bytes = byteArray.copyOfRange(4, byteArray.size)
            val decryptResult = decrypt(name, bytes)
            val length = calLength(byteArray)
            if (decryptResult == null) return null
            // Example: a header of 0x0D,0,0,0 gives 13, so 16 decrypted bytes are cut to the first
            // 13.
            if (length < decryptResult.size) return decryptResult.copyOfRange(0, length)
            return decryptResult
        } catch (e: Exception) {
            LOG.e("decryptByByteArray exception", e)
        }
        return null
    }

    private fun calLength(b: ByteArray): Int {
        // Byte 0 is the lowest byte, so 0x10,0x01,0,0 gives 0x0110, which is 272.
        return b[0] and 0xFF or (b[1] and 0xFF shl 8) or (b[2] and 0xFF shl 16) or (b[3] and 0xFF shl 24)
    }

}
