/*
 * Decrypts AES data in CBC mode without padding, using a caller's key string forced to 32 bytes
 * and a fixed IV built from ivOffset2. decryptByByteArray reads a little-endian length from the
 * first four bytes, decrypts the remaining bytes, and cuts the plaintext to that length. Any
 * exception becomes a null result.
 */
package com.valletix.utils

import com.valletix.utilkit.utils.and
import com.valletix.logkit.LOG
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtil {

    private val key = "YOUR_AES_KEY"
    private val ivOffset = "0000000000000000"

    private val defaultKey = "                                " //32长度的初始空格
    private val ivOffset2 = "We Love Qelrino!" //16长度的初始ivOffset

    /**
     * 对无填充的AES密文进行解码.
     */
    @Synchronized
    fun decrypt(key: String, bytes: ByteArray): ByteArray? {
        return try {
            // getKey always returns exactly 32 bytes, so SecretKeySpec gets a 256-bit AES key. For
            // example, a 5-byte key gives those 5 bytes followed by 27 bytes from defaultKey.
            val keychars = getKey(key)
            val ivSpec = IvParameterSpec(ivOffset2.toByteArray())
            val skeySpec = SecretKeySpec(keychars, "AES")
            // With NoPadding, doFinal throws unless bytes.size is a multiple of 16, and the catch
            // turns that into null.
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec)

            cipher.doFinal(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * 预处理秘钥，规定秘钥长度
     */
    private fun getKey(key: String): ByteArray {
        val keychar: ByteArray
        val keyTemp = key.toByteArray()
        if (keyTemp.size == 32) {
            keychar = keyTemp
        } else if (keyTemp.size > 32){
            keychar = keyTemp.copyOfRange(0, 32)
        } else {
            // 不足32字节时用空格补齐
            keychar = defaultKey.toByteArray()
            System.arraycopy(keyTemp, 0, keychar, 0, keyTemp.size)
        }
        return keychar
    }


    /**
     * 解码原接口默认文件加密消息，前4字节为原始数据长度
     */
    fun decryptByByteArray(name: String, byteArray: ByteArray): ByteArray? = try {
        // Input shorter than 4 bytes makes copyOfRange throw, and the catch below returns null.
        val encyptArr = byteArray.copyOfRange(4, byteArray.size)
        val decryptArr = decrypt(name, encyptArr)
        val rawLen = calLength(byteArray)
        if (decryptArr == null) null
        else {
            // This removes the block fill. A stored length of 20 with 32 decrypted bytes returns
            // the first 20 bytes, and a length at or above the decrypted size returns everything.
            if (rawLen < decryptArr.size) decryptArr.copyOfRange(0, rawLen)
            else decryptArr
        }
    } catch (e: Exception) {
        LOG.e("decryptByByteArray exception", e)
        null
    }

    /**
     * Joins bytes 0 to 3 with byte 0 as the lowest, so the header 20, 0, 0, 0 gives 20.
     */
    private fun calLength(b: ByteArray): Int = ((b[0] and 255)
            or ((b[1] and 255) shl 8)
            or ((b[2] and 255) shl 16)
            or ((b[3] and 255) shl 24))
}
