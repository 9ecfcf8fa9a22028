package com.renvatec.sdk.nb_tools.glide.encrypted.stream

/**
 * 加密的网络图片，bookId 决定缓存目录，headers 随请求发送
 */
data class EncryptedUrl(
    val bookId: String,
    val url: String,
    val headers: Map<String, String> = emptyMap()
)
