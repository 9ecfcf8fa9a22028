package com.renvatec.sdk.nb_tools

import com.valletix.utilkit.utils.AESUtil

/**
 * The SDK's cipher, handed on to the app's AESUtil: book files and images are a 4-byte length, then
 * the cipher (keyed by book.json or the file's name). The tree has no encrypt and no key for the RJ
 * auth data: no signature is made, so a buy_sign never matches, and the auth data are read as text.
 */
object EncipherUtils {

    fun encrypt(text: String?): String? = null

    fun decrypt(key: String, bytes: ByteArray): ByteArray? = AESUtil.decryptByByteArray(key, bytes)

    fun decryptByByteArray(key: String, bytes: ByteArray): ByteArray? = AESUtil.decryptByByteArray(key, bytes)

    fun decryptByUrl(url: String, bytes: ByteArray): ByteArray? = AESUtil.decryptByByteArray(url.getLastPath() ?: "", bytes)

    fun decryptRjData(bytes: ByteArray?): String? = bytes?.toString(Charsets.UTF_8)
}
