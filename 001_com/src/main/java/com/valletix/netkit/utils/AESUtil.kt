/*
 * Decrypts byte payloads with AES in CBC mode without padding, using a fixed IV and a key fitted
 * to 32 bytes. decryptByByteArray expects a four-byte length header before the ciphertext,
 * decrypts the rest through decrypt and trims the result to that length. Any failure yields null.
 */
package com.valletix.netkit.utils

import com.valletix.netkit.di.NetworkModule
import com.valletix.netkit.extension.and
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtil {
    private const val ivOffset = "0000000000000000"
    private const val ivOffset2 = "We Love Example!"
    private const val key = "<AES_KEY_PLACEHOLDER>"
    private const val defaultKey = "                                "//32

    /**
     * 解密
     * @param key
     * @param bytes
     * @return
     */
    @Synchronized
    fun decrypt(key: String, bytes: ByteArray): ByteArray? {
        // @Synchronized locks the object, so only one call decrypts at a time. NoPadding needs the
        // input to be a whole number of 16-byte blocks, otherwise doFinal throws and null is
        // returned.
        try {
            val ivSpec = IvParameterSpec("We Love Example!".toByteArray(StandardCharsets.UTF_8))
            val skeySpec = SecretKeySpec(getKey(key), "AES")
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec)
            return cipher.doFinal(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 密钥转码成byte数组的形式
     * 通向秘密之门的钥匙,准备各种类型的key,如果不是足够的长度,会转换为默认key
     *
     * SecretKeySpec (byte[] key, String algorithm)
     */
    private fun getKey(key: String): ByteArray {
        // Keys of exactly 32 bytes are used as they are, and longer ones are cut to their first
        // 32. A shorter key overwrites the start of defaultKey's bytes: a 10-byte key fills bytes
        // 0 to 9, and bytes 10 to 31 come from defaultKey.
        val keyBytes = key.toByteArray(StandardCharsets.UTF_8)
        if (keyBytes.size == 32) {
            return keyBytes
        }
        if (keyBytes.size > 32) {
            return keyBytes.copyOfRange(0, 32)
        }
        val bDefaultKey: ByteArray = defaultKey.toByteArray()
        System.arraycopy(keyBytes, 0, bDefaultKey, 0, keyBytes.size)
        return bDefaultKey
    }


    fun decryptByByteArray(name: String, byteArray: ByteArray): ByteArray? {
        try {
            // Input shorter than four bytes makes copyOfRange throw, which is caught and returns
            // null.
            val ret = decrypt(name, byteArray.copyOfRange(4, byteArray.size))
            val length = calLength(byteArray)
            if (ret == null) {
                return null
            }
            // Cuts off the tail added to fill the last block, so a header of 20 over 32 decrypted
            // bytes returns the first 20. A negative header makes copyOfRange throw, which gives
            // null.
            return if (length < ret.size) {
                ret.copyOfRange(0, length)
            } else {
                ret
            }
        } catch (e: Exception) {
            NetworkModule.logger.e("netkit", "decryptByByteArray exception",e)
            return null
        }
    }

    /**
     * Reads the first four bytes as a little-endian length with byte 0 as the lowest, so 0x14,
     * 0x00, 0x00, 0x00 gives 20.
     */
    private  fun calLength(b: ByteArray): Int {
        return (b[0] and 0xFF) or
                ((b[1] and 0xFF) shl 8) or
                ((b[2] and 0xFF) shl 16) or
                ((b[3] and 0xFF) shl 24)
    }
}
