/*
 * Recognises a WebSocket upgrade from its Connection and Upgrade headers, ignoring case.
 */
@file:JvmName("RetryInterceptorKt")

package com.valletix.network.interceptor

import okhttp3.Response

internal fun Response.forWebSocket(): Boolean {
    return header("Connection").equals("Upgrade", ignoreCase = true)
            && header("Upgrade").equals("websocket", ignoreCase = true)
}
