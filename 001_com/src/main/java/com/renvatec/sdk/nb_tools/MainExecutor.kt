/*
 * Holds one main-looper Handler, created on first access and then shared.
 */
package com.renvatec.sdk.nb_tools

import android.os.Handler
import android.os.Looper

private object MainExecutor {
    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
}
