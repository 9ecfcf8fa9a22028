/*
 * Carries a request's error or its MagicBook; both default to null, and nothing prevents both
 * being set.
 */
package com.renvatec.sdk.bookreader.data

data class RequestMagicBookResult(
    val error: Throwable? = null,
    val magicBook: MagicBook? = null
)
