/*
 * Reports whether a response is a WebSocket upgrade, so RetryInterceptor leaves it alone. A null
 * response gives false.
 */
@file:JvmName("RetryInterceptorKt")

package com.renvatec.sdk.nb_tools.network.interceptor

import okhttp3.Response

internal fun Response?.forWebSocket(): Boolean =
    this?.header("Connection").equals("Upgrade", true) &&
            this?.header("Upgrade").equals("websocket", true)
