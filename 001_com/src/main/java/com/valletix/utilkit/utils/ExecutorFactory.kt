package com.valletix.utilkit.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorFactory {
    /**
     * One thread, so writes run one after another in submission order.
     */
    val dbWritableExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    val backgroundExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }
}

object MainExecutor {
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }
}
