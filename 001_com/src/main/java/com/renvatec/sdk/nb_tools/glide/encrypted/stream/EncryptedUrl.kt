package com.renvatec.sdk.nb_tools.glide.encrypted.stream

import com.bumptech.glide.load.Key
import java.security.MessageDigest

/**
 * 加密的网络图片，bookId 决定缓存目录，headers 随请求发送；以 bookId 和 url 作为 Glide 缓存键
 */
data class EncryptedUrl(
    val bookId: String,
    val url: String,
    val headers: Map<String, String> = emptyMap()
) : Key {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$bookId|$url".toByteArray(Key.CHARSET))
    }
}
