package com.renvatec.sdk.nb_tools

/**
 * The SDK's cipher is not in the tree: data pass through unchanged and no signature is made,
 * so a buy_sign never matches.
 */
object EncipherUtils {

    fun encrypt(text: String?): String? = null

    fun decrypt(key: String, bytes: ByteArray): ByteArray? = bytes

    fun decryptByByteArray(key: String, bytes: ByteArray): ByteArray? = bytes

    fun decryptByUrl(url: String, bytes: ByteArray): ByteArray? = bytes

    fun decryptRjData(bytes: ByteArray?): String? = bytes?.toString(Charsets.UTF_8)
}
