package com.valletix.core_book.event

/**
 * Asks web pages whose url contains path to close.
 */
data class CloseWebViewActivityEvent(val path: String)
