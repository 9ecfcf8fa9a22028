package com.renvatec.sdk.data

/**
 * 授权回调
 */
data class AuthResult(
        val bookInitialize: BookInitialize?,
        val code: Int,
        val throwable: Throwable? = null
)
